/*
 * TV analytics contract that mixes RxJava Completable methods for setup, logging and shutdown with
 * suspend functions that send TrackingEvent2 events and run initializeBranchIO from coroutines.
 */
package com.valdano.cnvideoapp.domain.analytics

import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents

import io.reactivex.Completable
import app.analytics.TrackingEvent2

interface TvAnalyticsManager {
    fun init(): Completable
    fun logEvent(event: TvAnalyticsEvents): Completable
    fun terminate(): Completable

    // The coroutine form that TvStartupInteractor and TvAnalyticsInteractor call.
    suspend fun sent(event: TrackingEvent2)

    suspend fun initializeBranchIO()
}
