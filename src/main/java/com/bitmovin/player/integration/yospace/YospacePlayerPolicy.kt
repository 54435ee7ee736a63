/*
 * Answers the ad session's policy questions and tracks an estimated playhead. The estimate is an
 * anchor position plus the real time elapsed since playing resumed. onPause, onStall and newSource
 * stop that clock, and onResume and onStallFinished restart it.
 */
package com.bitmovin.player.integration.yospace

import android.os.SystemClock
import com.yospace.admanagement.AdBreak2
import com.yospace.admanagement.AdManagementSession
import com.yospace.admanagement.TrackedPlaybackPolicy

/**
 * The policy Tub hands to the Yospace session: its questions go to the client's [PlayerPolicy]
 * (allowed when none is set). It also keeps Tub's best estimate of the playhead for the session's
 * timing calls: the last position Tub reported (pause or seek) plus the time played since, with
 * stalls not counted.
 */
class YospacePlayerPolicy(var playerPolicy: PlayerPolicy?) : TrackedPlaybackPolicy {
    private var anchorMs: Long = 0
    /**
     * Elapsed-realtime milliseconds when playing last resumed; null while paused or stalled.
     */
    private var playingSinceMs: Long? = null
    private var stalled = false
    private var checkingPolicy = false
    private var sessionMode: AdManagementSession.SessionMode? = null

    /** Paused (or moved) at [time] seconds. */
    fun onPause(time: Double) {
        // Truncated to whole milliseconds: 12.3456 s becomes 12345.
        anchorMs = (time * 1000).toLong()
        playingSinceMs = null
    }

    fun onResume() {
        // Ignored while the clock already runs, so the original start is kept, and ignored while
        // stalled.
        if (playingSinceMs == null && !stalled) playingSinceMs = SystemClock.elapsedRealtime()
    }

    fun onStall() {
        // Read before the clock is cleared, so the time played is folded in: an anchor of 10000
        // with 4000 ms played since resuming gives 14000.
        anchorMs = getBestTimingInfo()
        playingSinceMs = null
        stalled = true
    }

    fun onStallFinished() {
        stalled = false
        // Restarts the clock whether or not the player was paused before the stall.
        onResume()
    }

    fun newSource() {
        anchorMs = 0
        playingSinceMs = null
        stalled = false
        checkingPolicy = false
    }

    fun onCheckPolicy(checking: Boolean) {
        checkingPolicy = checking
    }

    /**
     * False during a stall or while a policy check runs.
     */
    fun canTransmit(): Boolean = !stalled && !checkingPolicy

    fun getBestTimingInfo(): Long =
        anchorMs + (playingSinceMs?.let { SystemClock.elapsedRealtime() - it } ?: 0)

    /**
     * With no client policy set, each question gets the permissive default: true, 0 for canSkip,
     * and the unchanged destination for seeks.
     */
    override fun canPause(playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean =
        playerPolicy?.canPause() ?: true

    override fun canSkip(playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>, destinationPositionMilliseconds: Long): Int =
        playerPolicy?.canSkip() ?: 0

    override fun canStop(playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean = true

    override fun canChangeVolume(isMute: Boolean, playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean =
        playerPolicy?.canMute() ?: true

    override fun canClickThrough(clickUrl: String, playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean = true

    override fun canResize(expand: Boolean, playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean = true

    override fun canResizeCreative(expand: Boolean, playheadPositionMilliseconds: Long, adBreaks: List<AdBreak2>): Boolean = true

    override fun willSeekTo(expectedDestination: Long, adBreaks: List<AdBreak2>, currentPlayhead: Long): Long =
        playerPolicy?.canSeekTo(expectedDestination) ?: expectedDestination

    /**
     * The session's skip and seek reports are not acted on here.
     */
    override fun didSkip(from: Long, to: Long, breaks: List<AdBreak2>) {}

    override fun didSeek(from: Long, to: Long, breaks: List<AdBreak2>) {}

    override fun setSessionMode(sessionMode: AdManagementSession.SessionMode) {
        this.sessionMode = sessionMode
    }

    @Deprecated("The session mode is set through setSessionMode.")
    override fun setPlaybackMode(playbackMode: AdManagementSession.PlaybackMode) {}
}
