package com.bitmovin.player.api.playlist

import com.bitmovin.player.api.source.Source

/** The sources a player plays one after the other. */
data class PlaylistConfig(
    val sources: List<Source>,
    val options: PlaylistOptions = PlaylistOptions(),
)

/** Options of a playlist. */
data class PlaylistOptions(val preloadAllSources: Boolean = false)
