/*
 * Converts times between seconds and milliseconds or microseconds, with extension functions that
 * delegate to it.
 */
package com.bitmovin.player.core.util

/** Converts between the API's seconds and media3's milliseconds and microseconds. */
internal object TimeConverter {
    /**
     * toLong truncates toward zero: 1.9999 s gives 1999 ms and -0.0015 s gives -1 ms.
     */
    fun toMillis(seconds: Double): Long = (seconds * 1000).toLong()

    fun toMicros(seconds: Double): Long = (seconds * 1_000_000).toLong()

    fun toSeconds(millis: Long): Double = millis / 1000.0

    fun toSecondsFromMicros(micros: Long): Double = micros / 1_000_000.0
}

internal fun Double.toMilliseconds(): Long = TimeConverter.toMillis(this)
internal fun Long.microsecondsToSeconds(): Double = TimeConverter.toSecondsFromMicros(this)

internal fun Long.millisecondsToSeconds(): Double = TimeConverter.toSeconds(this)

internal fun Double.secondsToMicroseconds(): Long = TimeConverter.toMicros(this)
