package com.bitmovin.player.core.datasource2

import androidx.media3.common.C
import androidx.media3.datasource.DataSource

// Utility functions for reading data from DataSources.

/**
 * Reads a specific number of bytes from the DataSource.
 *
 * @param bytesToRead The exact number of bytes to read.
 * @return The read bytes, [bytesToRead] bytes long.
 */
internal fun DataSource.readFully(bytesToRead: Int): ByteArray = readFullyInto(bytesToRead)

/**
 * Reads bytes to the end of the DataSource.
 *
 * You should use this method sparingly, and only when you know the inputs are always going to be small. By default this method will
 * start with a buffer of 2048 bytes and increases by that value as it runs out of space.
 *
 * @return The read data.
 */
internal fun DataSource.readAll(): ByteArray = readAllInto()

/**
 * Converts [Map]s with multiple values in each key (i.e. [Map] of [String] to [List] of [String]) into a [Map] with a single value (i.e.
 * [Map] of [String] to [String]). If a key has multiple values, it will join them with a comma (`,`).
 *
 * @return A new [Map] as described in the method description.
 */
internal fun Map<String, List<String>>.toSingleValueHeaders(): Map<String, String> = flattenHeaderValues()

/**
 * Converts a [Long] to [Int] if it lies within the [Int] bounds.
 *
 * @param fallback The fallback method to run if this [Long] cannot be represented as an [Int].
 * @return The converted [Int] or the result of [fallback].
 */
internal fun Long.toIntOrElse(fallback: () -> Int): Int = clampToInt(fallback)

private fun DataSource.readFullyInto(bytesToRead: Int): ByteArray {
    val buffer = ByteArray(bytesToRead)
    var offset = 0

    while (offset < bytesToRead) {
        val bytesRead = read(buffer, offset, bytesToRead - offset)
        if (bytesRead == C.RESULT_END_OF_INPUT) break
        offset += bytesRead
    }
    return buffer
}

private fun DataSource.readAllInto(): ByteArray {
    val defaultBufferSize = 2048
    var buffer = ByteArray(defaultBufferSize)
    var offset = 0
    var bytesRead: Int

    while (true) {
        bytesRead = read(buffer, offset, buffer.size - offset)
        if (bytesRead == C.RESULT_END_OF_INPUT || bytesRead == 0) {
            // end of stream reached
            break
        }
        offset += bytesRead

        // grow the buffer if needed
        buffer = maybeGrow(buffer, offset)
    }

    return buffer.copyOf(offset)
}

private fun maybeGrow(buffer: ByteArray, offset: Int): ByteArray = if (buffer.size == offset) {
    buffer.copyOf(buffer.size + 2048)
} else {
    buffer
}

private fun Map<String, List<String>>.flattenHeaderValues(): Map<String, String> =
    map { (key, values) ->
        key to values.joinToString(separator = ",")
    }.toMap()

private fun Long.clampToInt(fallback: () -> Int): Int =
    if (this in Int.MIN_VALUE..Int.MAX_VALUE) toInt() else fallback()
