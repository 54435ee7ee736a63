/*
 * Analytics contract whose setup, event logging and shutdown each report completion as an RxJava
 * Completable.
 */
package com.valdano.cnvideoapp.domain.analytics

import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents

import io.reactivex.Completable

interface AnalyticsManager {
    fun init(): Completable
    fun logEvent(event: AnalyticsEvents): Completable
    fun terminate(): Completable
}
