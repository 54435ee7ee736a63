/*
 * Relays the ad player's playback callbacks to AdEventSender and AdsLoader2 for the ad item set
 * through setCurrentAdContext. Starts and errors reach AdsLoader2 only when the sender accepts
 * them, while quartiles go to the sender alone.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdPlaybackListener

internal class ImaAdPlaybackListener(
    private val adPlayer: AdsLoader2,
    private val bitmovinVideoAdPlayer: AdAwarePlayer,
    private val adEventSender: AdEventSender,

) : AdPlaybackListener, AdEventListener {
    private var currentAdContext: AdItemState? = null

    override fun onAdStarted() {
        // Without a current item no start is emitted, and AdsLoader2 is not told.
        if (currentAdContext == null) {
            return
        }
        if (adEventSender.tryStartAd(
                bitmovinVideoAdPlayer.duration,
                -1.0,
                currentAdContext,
            )
        ) {
            adPlayer.onAdStarted()
        }
    }

    override fun onQuartile(quartile: AdQuartile) {
        adEventSender.tryEmitQuartile(quartile)
    }

    override fun onAdError() {
        // An error counts as a finish only after an early start made through tryStartAd.
        if (adEventSender.tryFinishAd(currentAdContext)) {
            adPlayer.onAdFinished()
        }
    }

    override fun setCurrentAdContext(item: AdItemState?) {
        currentAdContext = item
    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        // The config is kept on the current item only, and is ignored when no item is set.
        currentAdContext?.sourceConfig = sourceConfig
    }
}
