/*
 * Runs the given action only when the completable completes; on error nothing happens and the
 * action is skipped.
 */
package com.valdano.cnvideoapp.remix

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

class UpdateShowStatesObserver(private val endAction: Action) : DisposableCompletableObserver() {

    override fun onComplete() {
        endAction.run()
    }

    override fun onError(e: Throwable) {
        //no-op
    }
}
