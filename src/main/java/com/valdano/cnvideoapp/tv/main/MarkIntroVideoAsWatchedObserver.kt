/*
 * Subscribes to marking the intro video watched; completion and failure both do nothing.
 */
package com.valdano.cnvideoapp.tv.main

import io.reactivex.observers.DisposableCompletableObserver

class MarkIntroVideoAsWatchedObserver : DisposableCompletableObserver() {
  override fun onComplete() {
  }

  override fun onError(e: Throwable) {
  }
}
