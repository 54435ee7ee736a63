package com.valdano.cnvideoapp.data.base

import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject

/**
 * Simple reactive cache, allowing to keep up to 1 value in memory.
 * [valueSingle] makes a reactive request and returns reactive stream with single resulting value,
 * or its error.
 */
class LatestValueCache<V>(valueSingle: Single<V>) {

    private sealed class Cached<out V> {
        data class Value<V>(val v: V): Cached<V>()
        data class Error(val e: Throwable): Cached<Nothing>()
        object Empty: Cached<Nothing>()
    }

    private val requestProcessor = PublishProcessor.create<Unit>()
    private val responseContainer = BehaviorSubject.createDefault<Cached<V>>(Cached.Empty)

    init {
        requestProcessor
            .onBackpressureDrop()
            .flatMap({
                // Errors become Cached.Error, so the outer subscription survives a failed request
                // and serves later ones.
                valueSingle
                    .map<Cached<V>> { v: V -> Cached.Value(v) }
                    .onErrorReturn { e: Throwable -> Cached.Error(e) }
                    .toFlowable()
            }, 1)
            .subscribe { cached: Cached<V> ->
                @Suppress("ObjectLiteralToLambda")
                synchronized(this as Any) {
                    responseContainer.onNext(cached)
                }
            }
    }

    /** Get the current value. If the value is already there (and not making any requests), returns just(v), if not - does a new request. */
    fun get(): Single<V> {
        @Suppress("ObjectLiteralToLambda")
        synchronized(this as Any) {
            val lastResponse = responseContainer.value
            // A cached Error is not returned; it triggers a new request, so a failure is retried
            // on the next get.
            return if (lastResponse is Cached.Value) {
                Single.just(lastResponse.v)
            } else {
                requestValue()
            }
        }
    }

    /** Marks data for request. */
    fun clear() {
        @Suppress("ObjectLiteralToLambda")
        synchronized(this as Any) {
            // The next get starts a fresh request.
            this.responseContainer.onNext(Cached.Empty)
        }
    }

    /** Creates single for response and posts new request. */
    private fun requestValue(): Single<V> {
        this.request()
        // Waits for the first non-Empty value after request() reset the cache. BehaviorSubject
        // replays its current value, so a result that arrives before this subscription is still
        // delivered.
        return responseContainer
            .filter { it != Cached.Empty }
            .firstOrError()
            .map {
                return@map when (it) {
                    Cached.Empty -> {
                        throw IllegalStateException("This should never happen!")
                    }
                    is Cached.Value -> it.v
                    is Cached.Error -> {
                        // The stored failure becomes this Single's error.
                        throw it.e
                    }
                }
            }
    }

    private fun request() {
        responseContainer.onNext(Cached.Empty)
        requestProcessor.onNext(Unit)
    }
}
