/*
 * Error callback that discards any Throwable given to it, reporting nothing further.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object SetCurrentShowErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
