/*
 * Single observer that passes a loaded show to the given consumer.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowByIdObserver(private val consumer: Consumer<Show>, private val viewModel: ShowsViewModel) :
    DisposableSingleObserver<Show>() {
  override fun onSuccess(t: Show) {
    consumer.accept(t)
  }

  override fun onError(e: Throwable) {
    // On failure the consumer is never called; only the view model is told, and the Throwable
    // itself is not passed on.
    viewModel.onErrorOccured()
  }
}
