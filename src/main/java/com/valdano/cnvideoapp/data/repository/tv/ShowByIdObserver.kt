/*
 * Forwards the Show emitted by a Single to the wrapped consumer, so a caller can subscribe with a
 * plain Consumer callback.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowByIdObserver(private val consumer: Consumer<Show>) : DisposableSingleObserver<Show>() {
    override fun onSuccess(t: Show) {
        consumer.accept(t)
    }

    // Errors are ignored
    override fun onError(e: Throwable) {
    }
}
