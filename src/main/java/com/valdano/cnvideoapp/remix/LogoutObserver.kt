/*
 * Forwards the URL from a successful Single to the consumer; on failure the consumer receives an
 * empty string instead.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class LogoutObserver(private val consumer: Consumer<String>) :
    DisposableSingleObserver<String>() {
    override fun onSuccess(url: String) {
        consumer.accept(url)
    }

    override fun onError(e: Throwable) {
        consumer.accept("")
    }

}
