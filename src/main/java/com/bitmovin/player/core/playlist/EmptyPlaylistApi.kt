package com.bitmovin.player.core.playlist

import com.bitmovin.player.api.source.Source

/**
 * The playlist while nothing is loaded: no sources, and seeking in it does nothing.
 */
internal class EmptyPlaylistApi : InternalPlaylist {
    override val sources: List<Source> = emptyList()

    override fun seek(source: Source, time: Double) {
    }
}
