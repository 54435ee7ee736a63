/*
 * Runs endAction once the Completable ends, on completion and on error alike, so the caller's next
 * step runs either way.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

class VideoWatchedObserver(private val endAction: Action) :
    DisposableCompletableObserver() {
    override fun onComplete() {
        endAction.run()
    }

    override fun onError(e: Throwable) {
        endAction.run()
    }

}
