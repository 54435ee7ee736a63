package com.valdano.top.player.bridge

import com.valdano.top.player.utils.TimeRange

/**
 * Object that encapsulates the information supplied with <code>GlobalEvent#TIME_CHANGED</code>
 *
 * This data class helps to provide the library-user information about the current
 * time metrics of the media content being played. The following information is
 * available with this payload:
 *
 * ADT - ALWAYS available - the absolute wall-clock time (or close to it) that reflects
 *  time according to the data emitted from the adaptive content. Note that ADT
 *  is not necessarily related to DVR windows as may have been so set by the provider.
 *  In other words, supplying mind bending DVR windows will have little (usually no)
 *  effect on ADT value.
 *
 * Duration - OPTIONALLY can be available. Duration is made available when playback is
 *  occurring (or can occur) entirely on a closed set of times (i.e. not live)
 *
 * All other time data are based off of the ADT as mentioned above but would also offset
 * by the DVR Windows.
 *
 * Time - ALWAYS available - the absolute time but offset by any applied DVR windows.
 *  In effect, time represents the "real time" that the media playback sees
 *
 * Seekable Range - ALWAYS available - the time range reflected on time changed metrics that are
 *   adjusted by any parsed DVR windows. This time range report in seconds the window such that
 *   ranges that make the float representation reflect 7268.068 as the start and 11656.517
 *   as the end. These values do not necessarily reflect when a user can seek.
 *
 * Buffered Range - ALWAYS available - the time range reflected on time changed metrics that are
 *   adjusted by any parsed DVR windows. This time range report in seconds the window such that
 *   ranges that make the float representation reflect 7268.068 as the start and 11656.517
 *   as the end.
 *
 * @property time Time in seconds reflected by the content buffered range offset by DVR window details.
 * @property absoluteTime Time in seconds reflected by the underlying Provider's streaming
 *  information / data.
 * @property duration Time in seconds representing the total length of the media content.
 * @property seekableRange The TimeRange reflected caused by underlying streamed data details,
 *  adjusted by any DVR window instructions.
 * @property bufferedRange The TimeRange reflected caused by underlying streamed data details that
 *  are ready for immediate playback, adjusted by any DVR window instructions.
 *
 * @constructor Creates a time changed data object
 */
data class TimeChangedData(
    val time: Double,
    val absoluteTime: Double,
    val duration: Double?,
    val seekableRange: TimeRange,
    val bufferedRange: TimeRange
) {

    /**
     * Turns the TimeChangedData convenience data object into a <code>Map<String, Any?></code> object
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "absoluteTime" to absoluteTime.guardInfinity(),
        "time" to time.guardInfinity(),
        "duration" to duration.guardInfinity(),
        "seekableRange" to seekableRange.toMap(),
        "bufferedRange" to bufferedRange.toMap()
    )
}
