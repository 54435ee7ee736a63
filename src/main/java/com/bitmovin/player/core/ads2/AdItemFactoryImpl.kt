/*
 * Turns each AdItem into an AdItemState by picking a factory from the item's source type, and
 * builds maps of per-source objects, keyed by AdBreakSource, for a given AdAwarePlayer. The IMA
 * factory is optional. When it is null, IMA items yield null plus a feature-unsupported warning,
 * and the Ima key is left out of both maps. dispose only reaches the IMA factory.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads3.BitmovinAdvertisingFactory
import com.bitmovin.player.core.ads4.AdsComponentFactory
import com.bitmovin.player.core.advertising.AdComponentFactory
import com.bitmovin.player.core.events.EmitterWarnings
import com.bitmovin.player.core.events.EventEmitter3

internal class AdItemFactoryImpl(
    private val eventEmitter: EventEmitter3,
    private val progressiveAdvertisingFactory: AdComponentFactory,
    private val bitmovinAdvertisingFactory: BitmovinAdvertisingFactory,
    private val imaAdvertisingFactory: AdsComponentFactory?,
) : AdItemFactory {

    /**
     * Returns null for IMA items when no IMA factory exists and for Unknown items, and emits a
     * warning in each case, so callers only need a null check. The when covers every AdSourceType
     * value.
     */
    override fun create(adItem: AdItem): AdItemState? {
        return when (adItem.getSourceType()) {
            AdSourceType.Progressive -> progressiveAdvertisingFactory.create(adItem)

            AdSourceType.Ima -> if (imaAdvertisingFactory != null) {
                imaAdvertisingFactory.create(adItem)
            } else {
                EmitterWarnings.emitFeatureUnsupportedWarning(
                    eventEmitter,
                    "Cannot schedule Ads of source type IMA without the IMA SDK. "
                )
                null
            }

            AdSourceType.Bitmovin -> bitmovinAdvertisingFactory.create(adItem)

            AdSourceType.Unknown -> {
                EmitterWarnings.emitIncorrectApiUsageWarning(eventEmitter, "Cannot schedule Ads of source type UNKNOWN")
                null
            }
        }
    }

    /**
     * The Progressive and Bitmovin entries are always present. The Ima entry exists only when an
     * IMA factory was supplied, so consumers must cope with its absence. Its value comes from
     * createDeferred, not create.
     */
    override fun createHandlers(videoAdPlayer: AdAwarePlayer): Map<AdBreakSource, Any> =
        buildMap<AdBreakSource, Any> {
            put(AdBreakSource.Progressive, progressiveAdvertisingFactory.create())
            imaAdvertisingFactory?.let {
                put(AdBreakSource.Ima, it.createDeferred(videoAdPlayer))
            }
            put(AdBreakSource.Bitmovin, bitmovinAdvertisingFactory.create())
        }

    /**
     * Same key layout as createHandlers, but here each factory receives the player.
     */
    override fun createAdBreakSources(videoAdPlayer: AdAwarePlayer): Map<AdBreakSource, Any> = buildMap<AdBreakSource, Any> {
        put(AdBreakSource.Progressive, progressiveAdvertisingFactory.create(videoAdPlayer))
        imaAdvertisingFactory?.let {
            put(AdBreakSource.Ima, it.create(videoAdPlayer))
        }
        put(AdBreakSource.Bitmovin, bitmovinAdvertisingFactory.create(videoAdPlayer))
    }

    override fun dispose() {
        imaAdvertisingFactory?.dispose()
    }
}
