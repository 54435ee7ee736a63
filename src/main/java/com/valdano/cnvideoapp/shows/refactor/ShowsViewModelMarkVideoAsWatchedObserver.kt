package com.valdano.cnvideoapp.shows.refactor

import io.reactivex.functions.Action
import io.reactivex.observers.DisposableCompletableObserver

// Runs the end action whether marking the video succeeded or failed.
class ShowsViewModelMarkVideoAsWatchedObserver(private val endAction: Action):DisposableCompletableObserver() {
    /**
     * endAction runs at most once, since a Completable signals only one terminal event.
     */
    override fun onComplete() {
        endAction.run()
    }

    override fun onError(e: Throwable) {
        endAction.run()
    }
}
