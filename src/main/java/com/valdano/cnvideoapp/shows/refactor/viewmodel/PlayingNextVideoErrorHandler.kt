/*
 * Error callback whose empty body drops any Throwable it gets.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object PlayingNextVideoErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  }
}
