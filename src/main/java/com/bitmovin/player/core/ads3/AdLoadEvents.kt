package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter3

/** The ad break's VAST starts loading. */
internal fun EventEmitter3.dispatchBitmovinEvent(adBreak: AdBreak) =
    emit(PlayerEvent.AdManifestLoad(adBreak, adBreak))

/** The ad break's VAST is loaded, downloadTime in milliseconds. */
internal fun EventEmitter3.dispatchAdLoadedEvent(adBreak: AdBreak, downloadTime: Long) =
    emit(PlayerEvent.AdManifestLoaded(adBreak, adBreak, downloadTime))
