/*
 * Immutable value grouping a live program's times, show, episode and duration.
 */
package com.valdano.cnvideoapp.domain.entities

data class LiveMetaData(
    val startTime: Long,
    val endTime: Long,
    val showName: String,
    val episodeName: String,
    val duration: Double
)
