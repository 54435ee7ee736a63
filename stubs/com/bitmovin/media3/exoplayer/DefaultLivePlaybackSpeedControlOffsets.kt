// Stand-in for the live-offset getters the media3 fork (com.bitmovin.media3, not served by any registry) added to
// DefaultLivePlaybackSpeedControl. androidx.media3 keeps these values private, so they are read by reflection:
// the ideal target offset as it is, and the safe offset the way media3 bounds a lowered target
// (smoothed minimum possible offset plus three times its smoothed deviation).
package com.bitmovin.media3.exoplayer

import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl

private fun DefaultLivePlaybackSpeedControl.longField(name: String): Long =
    DefaultLivePlaybackSpeedControl::class.java.getDeclaredField(name).apply { isAccessible = true }.getLong(this)

val DefaultLivePlaybackSpeedControl.idealTargetLiveOffsetUs: Long
    get() = longField("idealTargetLiveOffsetUs")

val DefaultLivePlaybackSpeedControl.safeOffsetUs: Long
    get() = longField("smoothedMinPossibleLiveOffsetUs") + 3 * longField("smoothedMinPossibleLiveOffsetDeviationUs")
