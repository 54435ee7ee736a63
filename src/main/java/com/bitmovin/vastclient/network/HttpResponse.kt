/*
 * Helpers for HTTP responses: a 200-299 status check, and UTF-8 reading of a response stream that
 * is closed when reading finishes or is cancelled.
 */
package com.bitmovin.vastclient.network

import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Both bounds are inclusive, so 299 passes and 300 fails.
 */
private fun Int.isInSuccessRange(): Boolean = this in 200..299

internal fun Int.isSuccessCode(): Boolean = isInSuccessRange()

internal suspend fun InputStream.readText(): String = readResponseText()

/**
 * The whole stream is buffered in memory before it is decoded.
 */
private suspend fun InputStream.readResponseText(): String = use {
    useCloseable {
        it.readBytes().toString(Charsets.UTF_8)
    }
}

// Runs the block on this resource and closes it if the work gets cancelled.
private suspend fun <T : Closeable, R> T.useCloseable(block: suspend (T) -> R): R =
    coroutineScope {
        try {
            async { block(this@useCloseable) }.await()
        } catch (e: CancellationException) {
            close()
            throw e
        }
    }
