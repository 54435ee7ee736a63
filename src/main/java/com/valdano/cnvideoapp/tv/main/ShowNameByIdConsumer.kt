/*
 * Narrows a Show to its name and passes that string on to the wrapped consumer.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.Show

import io.reactivex.functions.Consumer

internal class ShowNameByIdConsumer(private val consumer: Consumer<String>) : Consumer<Show> {
  override fun accept(show: Show) {
    consumer.accept(show.name)
  }
}
