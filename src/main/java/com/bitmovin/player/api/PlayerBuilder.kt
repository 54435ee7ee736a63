package com.bitmovin.player.api

import android.content.Context
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig

/**
 * Makes a player, the Kotlin form of [Player.create]. The analytics collector (an outside
 * library no registry serves) is not in the build, so an enabled [analyticsConfig] attaches none.
 */
fun Player(
    context: Context,
    playerConfig: PlayerConfig = PlayerConfig(),
    analyticsConfig: AnalyticsPlayerConfig = AnalyticsPlayerConfig.Disabled,
): Player = Player.create(context, playerConfig)
