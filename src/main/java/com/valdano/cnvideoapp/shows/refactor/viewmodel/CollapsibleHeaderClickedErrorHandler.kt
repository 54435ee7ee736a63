/*
 * Error callback that drops any Throwable it gets, with no logging or rethrow.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object CollapsibleHeaderClickedErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
