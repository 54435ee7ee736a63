/*
 * Completable observer that runs the given end action once the work ends, whether it completes or
 * fails.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

class VideoWatchedObserver(private val endAction: Action) : DisposableCompletableObserver() {
  override fun onComplete() {
    endAction.run()
  }

  override fun onError(e: Throwable) {
    // The Throwable is not inspected or passed on.
    endAction.run()
  }
}
