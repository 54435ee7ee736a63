/*
 * Holds the counters and timing for one stunt; emptyStuntAdData zeroes every field.
 */
package com.valdano.cnvideoapp.domain.entities

data class StuntAdData(
    val lifeFrequency: Int,
    val adDuration: Int,
    val stuntId: String,
    val showCount: Int,
    val lastSeen: Long
)
