/*
 * Normalises a series id from a Single so the consumer gets null for a failure or for a blank id
 * such as "  ", and the id itself otherwise.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class SeriesTitleIdObserver(private val consumer: Consumer<String?>) :
    DisposableSingleObserver<String>() {
    override fun onSuccess(seriesId: String) {
        if (seriesId.isBlank()) consumer.accept(null)
        else consumer.accept(seriesId)
    }

    override fun onError(e: Throwable) {
        consumer.accept(null)
    }

}
