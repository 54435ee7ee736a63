/*
 * Helpers that complete a worker's settable result future with a failure or retry result, plus a
 * prefixed log tag. Each helper returns whether its set call took effect.
 */
package app.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

abstract class ConstraintTrackingResults {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

        @JvmStatic
        fun setFailed(future: SettableFuture<ListenableWorker.Result>): Boolean {
            // Returns false when the future was already completed or cancelled.
            return future.set(ListenableWorker.Result.failure())
        }

        @JvmStatic
        fun setRetry(future: SettableFuture<ListenableWorker.Result>): Boolean {
            return future.set(ListenableWorker.Result.retry())
        }
    }
}
