// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: only the members this project calls. The collector it makes
// (BitmovinPlayerCollector) records what it is given and sends nothing off this machine.
package com.bitmovin.analytics.bitmovin.player.api

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.api.ssai.SsaiApi
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

/** Collects analytics of one player at a time. */
interface IBitmovinPlayerCollector {
    val impressionId: String
    val userId: String
    val ssai: SsaiApi

    fun attachPlayer(player: Player)

    fun detachPlayer()

    fun sendCustomDataEvent(customData: CustomData)

    fun setCustomData(source: Source, customData: CustomData)

    fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata)

    companion object {
        fun create(context: Context, config: AnalyticsConfig, defaultMetadata: DefaultMetadata): IBitmovinPlayerCollector =
            BitmovinPlayerCollector(context, config, defaultMetadata)
    }
}
