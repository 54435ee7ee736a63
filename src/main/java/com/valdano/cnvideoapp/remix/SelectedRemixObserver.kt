/*
 * Converts a Single of id and category into a nullable pair for the consumer, which receives null
 * when the id is blank or the Single fails, and otherwise a pair with the same id and category.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class SelectedRemixObserver(private val consumer: Consumer<Pair<String, Show.ShowCategory>?>) :
    DisposableSingleObserver<Pair<String, Show.ShowCategory>>() {
    override fun onSuccess(remixId: Pair<String, Show.ShowCategory>) {
        val show = if (remixId.first.isBlank()) null else Pair(remixId.first, remixId.second)
        consumer.accept(show)
    }

    override fun onError(e: Throwable) {
        consumer.accept(null)
    }

}
