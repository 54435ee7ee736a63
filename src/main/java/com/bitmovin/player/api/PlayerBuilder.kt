package com.bitmovin.player.api

import android.content.Context
import com.bitmovin.player.analytics.internal.configureAnalytics
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig

/**
 * Makes a player, the Kotlin form of [Player.create]; an enabled [analyticsConfig] attaches an
 * analytics collector to it.
 */
fun Player(
    context: Context,
    playerConfig: PlayerConfig = PlayerConfig(),
    analyticsConfig: AnalyticsPlayerConfig = AnalyticsPlayerConfig.Disabled,
): Player = Player.create(context, playerConfig).configureAnalytics(context, analyticsConfig)
