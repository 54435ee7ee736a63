/*
 * An immutable value that holds a live-stream segment's start time, duration, series name, episode
 * name and identifier.
 */
package com.valdano.cnvideoapp.data.service.entity

data class LiveStreamMetaDataDto(
    val time: Long,
    val seriesName: String,
    val episodeName: String,
    val duration: Double,
    val id: String
)
