package com.bitmovin.player.api

/** A range of playback time in seconds (Tub's seekable range). */
data class TimeRange(val start: Double, val end: Double)
