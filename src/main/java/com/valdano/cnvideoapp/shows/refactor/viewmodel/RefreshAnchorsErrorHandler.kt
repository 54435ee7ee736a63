/*
 * Error callback with an empty body, discarding each Throwable passed in.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object RefreshAnchorsErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  }
}
