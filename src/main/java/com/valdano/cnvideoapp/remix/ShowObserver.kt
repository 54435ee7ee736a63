/*
 * Passes a successfully loaded Show to the consumer, or null when the Single fails, so callers
 * handle both outcomes through one callback.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowObserver(private val consumer: Consumer<Show?>) :
    DisposableSingleObserver<Show>() {
    override fun onSuccess(t: Show) {
        consumer.accept(t)
    }

    override fun onError(e: Throwable) {
        consumer.accept(null)
    }

}
