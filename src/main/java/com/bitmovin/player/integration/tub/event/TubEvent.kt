/*
 * Defines the closed set of events passed through the TUB event emitter, each a data class that
 * implements TubBaseEvent through the sealed parent. Their payloads cover ad playback and beacons,
 * playback and connection state, timing, errors from Mux, Open Measurement and Yospace, and stream
 * reloads. Every instance records its creation time when it is constructed.
 */
package com.bitmovin.player.integration.tub.event

import com.bitmovin.player.integration.openmeasurement.OMErrorCode
import com.bitmovin.player.integration.tub.reporting.Category
import com.bitmovin.player.integration.tub.reporting.categories.ChangeOption
import com.bitmovin.player.integration.tub.reporting.categories.Condition
import com.bitmovin.player.integration.yospace.Ad
import com.yospace.admanagement.AdBreak2
import com.yospace.admanagement.AdManagementSession
import java.time.OffsetDateTime
import java.util.Calendar

sealed class TubEvent : TubBaseEvent {
    /**
     * Wall-clock milliseconds taken when the event object is built, not when it is dispatched. It
     * is declared in the parent body, so the generated equals, hashCode and toString of the
     * subclasses leave it out: two events with equal payloads compare equal even if they have
     * different timestamps.
     */
    var timestamp: Long = Calendar.getInstance().timeInMillis

    data class AdStarted(val ad: Ad?) : TubEvent()

    data class AdBeaconEvent(val beacon: AdBeacon) : TubEvent()

    data class BackgroundEvent(val message: String) : TubEvent()

    data class HdmiConnectionStatusChanged(val plugged: Boolean) : TubEvent()

    data class PlaybackConditionChangedEvent(
        val category: Category,
        val change: ChangeOption,
        val from: Condition?,
        val to: Condition?
    ) : TubEvent()

    data class MuxError(
        val code: String,
        val message: String,
        val context: String
    ) : TubEvent()

    data class OMErrorEvent(
        val code: OMErrorCode,
        val message: String
    ) : TubEvent()

    data class Seeked(val time: Double): TubEvent()

    /**
     * Carries three separate time values, so listeners can choose which timeline to read.
     */
    data class TimeChanged(val time: Double, val contentTime: Double, val absoluteTime: Double) : TubEvent()

    data class TimeShifted(val time: Double) : TubEvent()

    data class WarningEvent(val code: Int, val name: String, val message: String) : TubEvent()

    data class YospaceAnalyticUpdate(val session: AdManagementSession) : TubEvent()

    data class YospaceInitError(val code: Int, val message: String) : TubEvent()

    data class YospaceSessionError(
        val code: Int,
        val message: String,
        val details: String
    ) : TubEvent()

    data class YospaceSessionActive(val sessionId: String?, val revision: String?, val url: String?) : TubEvent()

    /**
     * Only adBreaks and replayTime are required; the config and DRM token may be null.
     */
    data class StreamReloaded(
        val configBase64: String?,
        val refreshDrmToken: String?,
        val adBreaks: List<AdBreak2>,
        val replayTime: OffsetDateTime
    ) : TubEvent()
}
