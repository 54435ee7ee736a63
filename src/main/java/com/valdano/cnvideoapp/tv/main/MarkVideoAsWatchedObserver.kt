/*
 * Runs the optional end action after marking a video watched, whether that succeeded or failed.
 */
package com.valdano.cnvideoapp.tv.main

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

class MarkVideoAsWatchedObserver(private val endAction: Action?) : DisposableCompletableObserver() {
  override fun onComplete() {
    endAction?.run()
  }

  override fun onError(e: Throwable) {
    endAction?.run()
  }
}
