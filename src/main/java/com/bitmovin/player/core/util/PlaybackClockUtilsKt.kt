/*
 * Returns the current time, or the base time plus the offset when an offset is given.
 */
package com.bitmovin.player.core.util

fun TimeProvider.getPositionWithOffset(offsetMs: Long?): Long =
    offsetMs?.let { baseTimeMs + it } ?: currentTime
