package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdStatusFlow
import com.bitmovin.player.core.ads2.AdStatusUtils
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

/** AdScheduler's two steps around a scheduled item: wait for its loaded ad break, and let it go once played. */
internal object Advert {
    /** The item's ad break once its loader has loaded it; null when loading failed or the item was destroyed. */
    suspend fun loadAdBreak(adItem: AdItemState): AdBreak? {
        val state = callbackFlow { AdStatusFlow(adItem).collectInto(this) }
            .first { it == AdItemState2.LOADED || AdStatusUtils.isTerminal(it) }
        return if (state == AdItemState2.LOADED) adItem.player else null
    }

    fun release(adItem: AdItemState) {
        adItem.state = AdItemState2.DESTROYED
    }
}
