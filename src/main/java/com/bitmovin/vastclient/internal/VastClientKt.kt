/*
 * Holds the default fetch timeout of eight seconds, used by VastClient.fetchAndParse.
 */
@file:JvmName("VastClientKt")

package com.bitmovin.vastclient.internal

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val DEFAULT_TIMEOUT: Duration = 8.0.toDuration(DurationUnit.SECONDS)
