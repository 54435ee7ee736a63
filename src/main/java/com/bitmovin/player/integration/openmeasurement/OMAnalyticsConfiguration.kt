/*
 * Bundles the Android context, Tub player, its PlayerView, a partner string and a debug flag that
 * is off by default.
 */
package com.bitmovin.player.integration.openmeasurement

import android.content.Context
import com.bitmovin.player.PlayerView
import com.bitmovin.player.integration.tub.Tub

data class OMAnalyticsConfiguration(
        val context: Context,
        val player: Tub,
        val playerView: PlayerView,
        val partner: String,
        val debug: Boolean = false
)
