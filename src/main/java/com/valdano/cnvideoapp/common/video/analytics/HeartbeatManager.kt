/*
 * Wraps one media tracker session for a single asset. start ends any previous session, creates a
 * tracker from config and starts a fixed-rate timer. The player callbacks record the playhead and
 * bitrate, which the timer reports every second. onContentSeek raises the isSeeking flag, and the
 * next progress update turns it into SeekComplete. complete or destroy must be called to cancel
 * the timer and end the session.
 */
package com.valdano.cnvideoapp.common.video.analytics

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

/** Manage heartbeat tracking of a media asset. */
class HeartbeatManager(
    val config: Map<String, Any>
) {
    private var heartbeat: MediaTracker? = null
    private var currentBitrate: Long = 0
    private var currentPlaybackTime = 0.0
    private var isSeeking = false
    private var fixedRateTimer: Timer? = null

    fun start(contextData: Map<String, String>, mediaInfo: HashMap<String, Any>) {
        // Ending the old session first means only one tracker and one timer are live at a time.
        destroy() // previous session if it exists
        heartbeat = Media.createTracker(config)
        heartbeat?.trackSessionStart(mediaInfo, contextData)
        // Runs every 1000 ms on the timer's own thread and reads the values last stored by
        // onContentProgress and onBitrateChanged.
        fixedRateTimer = fixedRateTimer(period = 1000) {
            updatePlayerHead()
            updateQOSObject()
        }
    }

    /**
     * Bitrate is the only measured value; the other QoE fields are always sent as zero.
     */
    private fun updateQOSObject() =
        heartbeat?.updateQoEObject(
            Media.createQoEObject(
                currentBitrate,
                0.0,
                0.0,
                0
            )
        )

    private fun updatePlayerHead() =
        heartbeat?.updateCurrentPlayhead(currentPlaybackTime)

    fun complete() {
        heartbeat?.trackComplete()
        destroy()
    }

    fun destroy() {
        fixedRateTimer?.cancel()
        fixedRateTimer = null
        heartbeat?.trackSessionEnd()
        heartbeat = null
    }

    fun onContentPlay() {
        isSeeking = false
        heartbeat?.trackPlay()
    }

    fun onContentResume() {
        heartbeat?.trackPlay()
    }

    fun onContentPause() = heartbeat?.trackPause()

    fun onBufferStart() {
        isSeeking = false
        heartbeat?.trackEvent(Media.Event.BufferStart, null, null)
    }

    fun onContentSeek() {
        heartbeat?.trackEvent(Media.Event.SeekStart, null, null)
        isSeeking = true
    }

    fun onBufferComplete() {
        isSeeking = false
        heartbeat?.trackEvent(Media.Event.BufferComplete, null, null)
    }

    fun onContentProgress(currentPlaybackTime: Double) {
        this.currentPlaybackTime = currentPlaybackTime
        // SeekComplete is sent on the first progress update after onContentSeek, unless a play or
        // buffer event cleared the flag first.
        if (isSeeking) {
            heartbeat?.trackEvent(Media.Event.SeekComplete, null, null)
            isSeeking = false
        }
    }

    fun onBitrateChanged(bitrate: Long) {
        this.currentBitrate = bitrate
    }

    fun onError(errorId: String) = heartbeat?.trackError(errorId)

    fun onContentComplete() {
        heartbeat?.trackComplete()
    }
}
