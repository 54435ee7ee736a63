package com.bitmovin.player.core.injection

import android.content.Context
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.core.control.ActivePlayback
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.playback.ExoPlayerConfig

/**
 * The player-wide part of the object graph: the player itself and the factory of the playback
 * session that each load makes.
 */
internal interface PlayerComponent3 {
    val player: Player
    val sessionFactory: SessionFactory

    interface Factory {
        fun create(
            context: Context,
            playerConfig: PlayerConfig,
            licenseKeyHolder: LicenseKeyHolder,
            exoPlayerConfig: ExoPlayerConfig,
        ): PlayerComponent3
    }

    /** Makes the playback session of one loaded playlist. */
    interface SessionFactory {
        fun create(config: PlaylistConfig): Session
    }

    /** One loaded playlist: its playback and the components that serve it. */
    interface Session {
        val playback: ActivePlayback
        val components: SessionComponents
    }

    /** The session's components; register hands them the session they serve. */
    interface SessionComponents {
        fun register(session: Session)
    }
}
