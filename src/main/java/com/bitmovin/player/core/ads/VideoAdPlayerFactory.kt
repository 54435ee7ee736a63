/*
 * Creates a player in advertising mode, which skips the license key lookup, and wraps it in an
 * AdAwarePlayer.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import com.bitmovin.player.api.PlayerConfig

internal object VideoAdPlayerFactory {
    fun createVideoAdPlayer(context: Context, playerConfig: PlayerConfig) =
        AdAwarePlayer(PlayerFactory.createPlayer(context, playerConfig, true))
}
