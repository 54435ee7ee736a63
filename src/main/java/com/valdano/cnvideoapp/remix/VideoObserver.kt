/*
 * Delivers the Video emitted by a successful Single to the consumer as is, with no transformation.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.Video
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class VideoObserver(private val consumer: Consumer<Video>) :
    DisposableSingleObserver<Video>() {
    override fun onSuccess(t: Video) {
        consumer.accept(t)
    }

    override fun onError(e: Throwable) {
    }

}
