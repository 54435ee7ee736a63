/*
 * Error callback that ignores any Throwable it receives, neither logging nor rethrowing.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

internal object IsShowHomeErrorHandler : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    // no-op
  }
}
