package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/** The playlist of a player. */
interface PlaylistApi {
    val sources: List<Source>

    fun seek(source: Source, time: Double)
}
