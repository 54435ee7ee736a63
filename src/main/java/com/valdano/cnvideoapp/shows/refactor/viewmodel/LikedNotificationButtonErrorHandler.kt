/*
 * Error callback that discards every Throwable passed to it, with no logging.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object LikedNotificationButtonErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
