/*
 * Runs a suspending block under a time limit and wraps its value, or the timeout, in a Result.
 */
package com.bitmovin.vastclient.timeout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration

suspend fun <T> runWithTimeout(timeoutMils: Duration, block: suspend CoroutineScope.() -> T): Result<T> {
  return try {
    Result.success(
      withTimeout(timeoutMils, block)
    )
  } catch (e: TimeoutCancellationException) {
    // Only timeouts become failures; any other exception thrown by the block propagates to the
    // caller.
    Result.failure(e)
  }
}
