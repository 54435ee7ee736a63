/*
 * Error callback that ignores any Throwable handed to it, with no logging.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object NavigateToErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
