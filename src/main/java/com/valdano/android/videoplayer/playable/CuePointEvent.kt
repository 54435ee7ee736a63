/*
 * Immutable cue point record: start, end, duration and remaining time in milliseconds, an event
 * type string, and an enter, exit or countdown response.
 */
package com.valdano.android.videoplayer.playable

data class CuePointEvent(
    val startMillis: Long,
    val endMillis: Long,
    val durationMillis: Long,
    val timeRemainingMillis: Long,
    val eventType: String,
    val responseType: ResponseType
){
    enum class ResponseType {
        ENTER, EXIT, COUNTDOWN
    }
}
