/*
 * Error callback with an empty body, so any Throwable passed in is dropped.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object LoginErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  }
}
