/*
 * Error callback that drops each Throwable it receives, with nothing logged.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object ShowStateErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
