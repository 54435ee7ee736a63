package com.bitmovin.player.core.control

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions

/**
 * Holds the player's config (read as config or playerConfig) and the options of the playlist
 * loaded last.
 */
internal class ConfigService(val config: PlayerConfig) {
    val playerConfig: PlayerConfig get() = config

    var playlistOptions: PlaylistOptions = PlaylistOptions()
        private set

    fun updateOptions(options: PlaylistOptions) {
        playlistOptions = options
    }
}
