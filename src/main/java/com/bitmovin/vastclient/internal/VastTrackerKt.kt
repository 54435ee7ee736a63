/*
 * Adds an error-reporting helper to VastTracker that forwards the URL to trackEvent with a single
 * ErrorCode macro built from the error's code.
 */
@file:JvmName("VastTrackerKt")

package com.bitmovin.vastclient.internal

import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.macros.Macro

@InternalPlayerApi
suspend fun VastTracker.trackError(errorUrl: String, error: VastError) =
    this.trackEvent(errorUrl, setOf(Macro.ErrorCode(error.errorCode)))
