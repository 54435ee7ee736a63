package com.bitmovin.player.core.audio

import androidx.media3.common.TrackGroup

/** Two-way lookup between media3 track groups and the ids the player gives them (TrackIdRegistry). */
internal interface TrackGroupLookup {
    fun getTrackId(trackGroup: TrackGroup): String

    fun getTrackGroup(trackId: String): TrackGroup?
}
