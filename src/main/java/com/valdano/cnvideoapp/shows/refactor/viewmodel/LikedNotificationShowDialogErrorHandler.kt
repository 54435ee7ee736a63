/*
 * Error callback that drops any Throwable it gets, reporting nothing anywhere.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object LikedNotificationShowDialogErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
