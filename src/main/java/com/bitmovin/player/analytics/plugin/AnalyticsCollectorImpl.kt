/*
 * Adapts an IBitmovinPlayerCollector to the AnalyticsCollector interface. The collector is created
 * once in the constructor, and API calls are passed straight to it. The only local state is the
 * last player given to setPlayer. That state turns repeated calls into attach or detach
 * transitions, so the collector sees each change once.
 */
package com.bitmovin.player.analytics.plugin

import android.content.Context

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.api.ssai.SsaiApi
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

/**
 * [AnalyticsCollector] backed by an [IBitmovinPlayerCollector].
 */
internal class AnalyticsCollectorImpl(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata,
) : AnalyticsCollector {
    private var player: Player? = null
    private val analytics: IBitmovinPlayerCollector =
        IBitmovinPlayerCollector.create(context, config, defaultMetadata)

    override fun setPlayer(player: Player?) {
        // Nothing to do if the player did not change
        if (player == this.player) {
            return
        }

        if (player != null) {
            analytics.attachPlayer(player)
        } else {
            analytics.detachPlayer()
        }

        // The player is stored only after the attach or detach call, so if that call throws, the
        // previous player stays recorded.
        this.player = player
    }

    override fun getImpressionId(): String = analytics.impressionId

    override fun getSsai(): SsaiApi = analytics.ssai

    override fun getUserId(): String = analytics.userId

    override fun sendCustomDataEvent(customData: CustomData) {
        analytics.sendCustomDataEvent(customData)
    }

    override fun setCustomData(source: Source, customData: CustomData) {
        analytics.setCustomData(source, customData)
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        analytics.setSourceMetadata(source, sourceMetadata)
    }
}
