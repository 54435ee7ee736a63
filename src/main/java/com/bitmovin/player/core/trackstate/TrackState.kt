package com.bitmovin.player.core.trackstate

/** The download state (a media3 Download.STATE_* value) of the track named by [trackKey]. */
internal class TrackState(val trackKey: TrackKey, var state: Int)
