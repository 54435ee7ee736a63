/*
 * Counts elapsed time in 100 ms steps on a shared Rx interval and reports each step and completion
 * on the Android main thread. startTimer sets the total and resets state, subscribe attaches
 * listeners, and pause, resume, enable and disable gate counting through atomic flags. stop and
 * dispose end the subscriptions held in a CompositeDisposable.
 */
package com.valdano.cnvideoapp.common.base

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

const val DEFAULT_ON_NOW_DURATION = 3000L

class Timer {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val elapsedTime = AtomicLong()
    private val resumed = AtomicBoolean()
    private val stopped = AtomicBoolean()
    private val enabled = AtomicBoolean(true)
    private var total: Long = 0
    /**
     * Each subscribe starts its own interval, and all of them add to the same elapsedTime;
     * takeWhile runs before map, so with total 300 the values 100, 200, 300 and 400 are emitted
     * before completion.
     */
    private val flowable = Flowable.interval(
        100,
        TimeUnit.MILLISECONDS
    )
        .takeWhile { !stopped.get() && elapsedTime.get() <= total }
        .filter { resumed.get() && enabled.get() }
        .map { elapsedTime.addAndGet(100) }

    fun getTotal(): Long = total

    fun enable() {
        enabled.set(true)
    }

    fun disable() {
        enabled.set(false)
    }

    fun pause() {
        resumed.set(false)
    }

    fun resume() {
        resumed.set(true)
    }

    /**
     * clear disposes current subscriptions but leaves the container usable for later subscribe
     * calls.
     */
    fun dispose() {
        disposables.clear()
    }

    fun reset() {
        elapsedTime.set(0)
    }

    /**
     * Setting elapsed to total makes the next counted tick emit total plus 100 and then completes.
     */
    fun complete() {
        elapsedTime.set(total)
    }

    fun stop() {
        dispose()
        stopped.set(true)
    }

    /**
     * Returns this so a subscribe call can be chained.
     */
    fun startTimer(duration: Long): Timer {
        total = duration
        reset()
        resume()
        stopped.set(false)
        return this
    }

    fun subscribe(onNext: Consumer<Long>, onComplete: Action) {
        disposables.add(
            flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { elapsed: Long ->
                        onNext.accept(
                            elapsed
                        )
                    },
                    { },
                    { onComplete.run() }
                )
        )
    }

    fun subscribe(onComplete: Action) {
        disposables.add(
            flowable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { },
                    { onComplete.run() }
                )
        )
    }
}
