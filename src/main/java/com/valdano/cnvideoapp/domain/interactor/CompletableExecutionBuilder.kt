/*
 * Holds start, error and completion callbacks; each defaults to a no-op, so an unset one can still
 * be invoked.
 */
package com.valdano.cnvideoapp.domain.interactor

class CompletableExecutionBuilder {
    var onStart: () -> Unit = {}
    var onError: (Throwable) -> Unit = {}
    var onComplete: () -> Unit = {}

    fun onStart(handler: () -> Unit) {
        onStart = handler
    }

    fun onError(handler: (Throwable) -> Unit) {
        onError = handler
    }

    fun onComplete(handler: () -> Unit) {
        onComplete = handler
    }

    /**
     * Returns this same instance, not a copy.
     */
    fun build() = this
}
