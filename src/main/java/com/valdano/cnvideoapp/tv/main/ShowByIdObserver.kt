/*
 * Passes a successfully loaded Show to the consumer; on failure the consumer is not called.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowByIdObserver(val consumer:Consumer<Show>)
  : DisposableSingleObserver<Show>() {
  override fun onError(e: Throwable) {
  }

  override fun onSuccess(t: Show) {
    consumer.accept(t)
  }
}
