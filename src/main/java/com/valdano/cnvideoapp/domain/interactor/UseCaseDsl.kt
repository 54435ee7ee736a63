/*
 * Lets callers set Single or Completable use-case callbacks in a lambda. Each extension fills a
 * builder, wraps the built handlers in a disposable observer that forwards every event, and passes
 * it to the use case's member execute. Unlike executeSingle, neither extension checks the
 * processing flag.
 */
package com.valdano.cnvideoapp.domain.interactor

import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver

/**
 * Extension function for simplified dispatching of requests using Single
 */
fun <T,Params> UseCase<T,Params>.execute(params:Params, handler:SingleExecutionBuilder<T>.()->Unit) {
    val b = SingleExecutionBuilder<T>()
    // The lambda must run before build so that the callbacks it sets are captured.
    b.handler()
    val f = b.build()
    val h = object : DisposableSingleObserver<T>() {
        override fun onSuccess(t: T & Any) {
            f.onSuccess(t)
        }

        override fun onError(e: Throwable) {
            f.onError(e)
        }

        override fun onStart() {
            f.onStart()
        }
    }
    // The member execute wins over this extension, so this call schedules the observer and
    // registers it for dispose().
    execute(h, params)
}

/**
 * Extension function for simplified dispatching of requests using Completable
 */
fun <T, Params> UseCase<T,Params>.executeCompletable(params:Params, handler: CompletableExecutionBuilder.() -> Unit) {
    val builder = CompletableExecutionBuilder()
    builder.handler()
    val handlers = builder.build()
    val obs = object : DisposableCompletableObserver() {

        override fun onStart() {
            handlers.onStart()
        }

        override fun onError(e: Throwable) {
            handlers.onError(e)
        }

        override fun onComplete() {
            handlers.onComplete()
        }
    }
    execute(obs, params)
}
