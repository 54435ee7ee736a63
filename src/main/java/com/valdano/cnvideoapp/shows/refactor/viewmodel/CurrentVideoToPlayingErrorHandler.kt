/*
 * Error callback that drops each Throwable passed in, leaving the stream's failure unreported.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object CurrentVideoToPlayingErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
