/*
 * Memoizes one suspending load and shares it between callers. withCache returns the stored value,
 * or else awaits the in-flight Deferred, or else starts the loader and records both. clear()
 * cancels the load and forgets both, so the next call loads again.
 */
package com.valdano.cnvideoapp.data.base

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DeferredCache {
    private var cachedValue: Any? = null
    private var deferred: Deferred<Any?>? = null

    fun clear() {
        cachedValue = null
        deferred?.cancel()
        deferred = null
    }

    /**
     * Use the cached value (if any)
     * or the already active call (if active)
     * or call once and cache/share value
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> withCache(loader: suspend () -> T): T {
        // A null result is never treated as cached, so a loader that returns null runs again on
        // every call.
        cachedValue?.let { return it as T }
        deferred?.let { return it.await() as T }

        return coroutineScope {
            val newCache = async(SupervisorJob()) { loader().also { cachedValue = it } }
            deferred = newCache
            newCache.invokeOnCompletion { deferred = null }
            val value = newCache.await()
            cachedValue = value
            value
        } as T
    }
}
