/*
 * Reduces a loaded Show to its name and category for the consumer. On failure it sends a fallback
 * pair with an empty name and the CARTOON category, so the consumer is never given null.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowNameCategoryObserver(private val consumer: Consumer<Pair<String, Show.ShowCategory>?>) :
    DisposableSingleObserver<Show>() {
    override fun onSuccess(show: Show) {
        consumer.accept(Pair(show.name, show.category))
    }

    override fun onError(e: Throwable) {
        consumer.accept(Pair("", Show.ShowCategory.CARTOON))
    }

}
