// Stand-in for the Bitmovin analytics collector library (com.bitmovin.analytics:collector-bitmovin-player),
// which no registry serves: the collector that IBitmovinPlayerCollector.create makes. It records what
// it is given (player, source metadata, custom data, SSAI ad breaks) and sends nothing off this machine.
package com.bitmovin.analytics.bitmovin.player.api

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.api.ssai.SsaiApi
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import java.util.UUID

class BitmovinPlayerCollector(
    context: Context,
    val config: AnalyticsConfig,
    val defaultMetadata: DefaultMetadata,
) : IBitmovinPlayerCollector {
    /** The attached player; null while detached. */
    var player: Player? = null
        private set
    val sourceMetadata = mutableMapOf<Source, SourceMetadata>()
    val customDataEvents = mutableListOf<CustomData>()

    /** Number of SSAI ad breaks started and not yet ended. */
    var openAdBreaks = 0
        private set

    /** A new impression for each attached player. */
    override var impressionId: String = UUID.randomUUID().toString()
        private set

    /** Kept in the app's preferences, so it stays the same across collectors. */
    override val userId: String = context.getSharedPreferences("bitmovin_analytics", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString("user_id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("user_id", it).apply() }
    }

    override val ssai: SsaiApi = object : SsaiApi {
        override fun adBreakStart() {
            openAdBreaks++
        }

        override fun adBreakEnd() {
            if (openAdBreaks > 0) openAdBreaks--
        }
    }

    override fun attachPlayer(player: Player) {
        this.player = player
        impressionId = UUID.randomUUID().toString()
    }

    override fun detachPlayer() {
        player = null
    }

    override fun sendCustomDataEvent(customData: CustomData) {
        customDataEvents += customData
    }

    override fun setCustomData(source: Source, customData: CustomData) {
        sourceMetadata[source] = (sourceMetadata[source] ?: SourceMetadata()).copy(customData = customData)
    }

    override fun setSourceMetadata(source: Source, sourceMetadata: SourceMetadata) {
        this.sourceMetadata[source] = sourceMetadata
    }
}
