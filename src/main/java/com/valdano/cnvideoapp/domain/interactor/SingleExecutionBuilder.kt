/*
 * Collects start, error and success callbacks for one execution; each starts as a no-op, so
 * callers set only those they need.
 */
package com.valdano.cnvideoapp.domain.interactor

class SingleExecutionBuilder<T> {
    var onStart: () -> Unit = {}
    var onError: (Throwable) -> Unit = {}
    var onSuccess: (T) -> Unit = {}

    fun onStart(handler: () -> Unit) {
        onStart = handler
    }

    fun onError(handler: (Throwable) -> Unit) {
        onError = handler
    }

    fun onSuccess(handler: (T) -> Unit) {
        onSuccess = handler
    }

    /**
     * Returns this same builder rather than a copy, so later setter calls still change it.
     */
    fun build(): SingleExecutionBuilder<T> {
        return this
    }
}
