/*
 * Holds a buffer count and a running sum, both starting at zero.
 */
package com.bitmovin.player.integration.tub.reporting.categories

data class BufferData(
    val count: Int = 0,
    val sum: Double = 0.0
)
