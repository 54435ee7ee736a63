/*
 * Counts elapsed time in 100 ms steps on a coroutine in the given scope. startTimer sets the total
 * and arms the timer; subscribe starts the ticking loop. Ticks only advance while the timer is
 * resumed, enabled and not stopped.
 */
package com.valdano.cnvideoapp.common.base

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressTimer(private val scope: CoroutineScope) {
    private val elapsed = AtomicLong()
    private val resumed = AtomicBoolean()
    private val stopped = AtomicBoolean()
    private val enabled = AtomicBoolean(true)

    var total = 0L
        private set
    var job: Job? = null

    fun startTimer(totalTime: Long): ProgressTimer {
        total = totalTime
        // Until this runs, resumed is false, so a subscribed loop ticks without advancing.
        reset()
        resumed.set(true)
        stopped.set(false)
        return this
    }

    fun subscribe(onNext: ValueCallback<Long>, onComplete: Callback) {
        job?.cancel()
        // Ticks every 100 ms, advancing only while running, resumed and enabled
        job = scope.launch {
            delay(100)
            while(true) {
                // Pausing keeps elapsed, so resume continues from the same point.
                if (!stopped.get() && elapsed.get() <= total && resumed.get() && enabled.get()) {
                    val nextValue = elapsed.addAndGet(100)
                    // With total 250, ticks reach 100 and 200 (onNext), then 300 triggers
                    // onComplete and stop.
                    if (nextValue >= total) {
                        onComplete()
                        stop()
                    } else {
                        onNext(nextValue)
                    }
                }
                delay(100)
            }
        }
    }

    fun subscribe(onComplete: Callback) {
        subscribe({ }, onComplete)
    }

    fun reset() = elapsed.set(0)
    fun resume() = resumed.set(true)
    fun pause() = resumed.set(false)
    fun stop() {
        // Cancelling the job here also ends the loop when stop is called from inside it, right
        // after onComplete.
        dispose()
        stopped.set(true)
    }
    fun dispose() {
        job?.cancel()
    }
    fun disable() = enabled.set(false)
    fun enable() = enabled.set(true)
    /**
     * Elapsed equals total, which still passes the loop check, so the next tick completes.
     */
    fun complete() = elapsed.set(total)
}
