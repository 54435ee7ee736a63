/*
 * Error callback with an empty body that drops every Throwable it receives.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object MarkAdViewedErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  }
}
