/*
 * Forwards the show list from a successful Single directly to the consumer without changing it.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowsObserver(private val consumer: Consumer<List<Show>>) :
    DisposableSingleObserver<List<Show>>() {
    override fun onSuccess(shows: List<Show>) {
        consumer.accept(shows)
    }

    override fun onError(e: Throwable) {
    }

}
