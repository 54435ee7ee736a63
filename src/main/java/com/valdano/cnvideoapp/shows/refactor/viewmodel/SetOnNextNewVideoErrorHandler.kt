/*
 * Error callback whose empty body drops every Throwable it is given.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object SetOnNextNewVideoErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
  }
}
