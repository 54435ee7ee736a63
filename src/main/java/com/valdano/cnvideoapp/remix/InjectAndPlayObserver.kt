/*
 * Runs endAction once the Completable ends, whether it completes or fails, so the follow-up step
 * never depends on success.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

class InjectAndPlayObserver(private val endAction: Action) :
    DisposableCompletableObserver() {
    override fun onComplete() {
        endAction.run()
    }

    override fun onError(e: Throwable) {
        endAction.run()
    }

}
