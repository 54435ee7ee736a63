/*
 * Subscribes to a Completable only to consume its terminal event; neither completion nor error
 * triggers further work.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.observers.DisposableCompletableObserver

class IntroWatchedObserver : DisposableCompletableObserver() {
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {

    }
}
