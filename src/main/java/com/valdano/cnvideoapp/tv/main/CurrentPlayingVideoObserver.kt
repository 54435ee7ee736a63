/*
 * Forwards the current playing video from a single-result request to a plain consumer.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class CurrentPlayingVideoObserver(val consumer:Consumer<in PlayingVideo>) : DisposableSingleObserver<PlayingVideo>() {
  override fun onSuccess(t: PlayingVideo) {
    consumer.accept(t)
  }

  /**
   * On failure the consumer is not called at all.
   */
  override fun onError(e: Throwable) {
  }
}
