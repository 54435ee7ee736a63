/*
 * A completable observer that ignores both completion and errors, for results that need no
 * handling.
 */
package com.valdano.cnvideoapp.tv.main

import io.reactivex.observers.DisposableCompletableObserver

class PauseResumeFreePreviewCheckObserver : DisposableCompletableObserver() {
    override fun onComplete() {
        // NOOP
    }

    override fun onError(e: Throwable) {
        // NOOP
    }
}
