/*
 * Completable observer that ignores both completion and errors, so subscribing only starts the
 * work.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.observers.DisposableCompletableObserver

class SetIncreaseVisitStateObserver : DisposableCompletableObserver() {

    override fun onComplete() {
        //no-op
    }

    override fun onError(e: Throwable) {
        //no-op
    }
}
