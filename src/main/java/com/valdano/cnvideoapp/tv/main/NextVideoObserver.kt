/*
 * Hands the next video to the end action, or null if the request failed, so the caller can tell
 * both outcomes apart.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class NextVideoObserver(private val endAction: Consumer<PlayingVideo?>) : DisposableSingleObserver<PlayingVideo>() {
  override fun onSuccess(t: PlayingVideo) {
    endAction.accept(t)
  }

  override fun onError(e: Throwable) {
    endAction.accept(null)
  }
}
