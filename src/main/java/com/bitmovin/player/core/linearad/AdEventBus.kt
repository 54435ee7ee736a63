/*
 * Stores the currently bound linear ad and broadcasts ad events through a shared flow. That flow
 * replays nothing and has an unbounded extra buffer, so tryEmit in publish never waits. Collectors
 * only get events that are published after they subscribe.
 */
package com.bitmovin.player.core.linearad

import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.player.core.admodel.AdBundleItem as LinearAd
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AdEventBus : LinearAdBinding, AdEventSink {
    private val eventFlow = MutableSharedFlow<AdEvent>(
        replay = 0,
        extraBufferCapacity = Int.MAX_VALUE,
    )

    private var linearAd: LinearAd? = null

    override val events: SharedFlow<AdEvent> = eventFlow.asSharedFlow()

    override val currentLinearAd: LinearAd?
        get() = linearAd

    override fun publish(event: AdEvent) {
        eventFlow.tryEmit(event)
    }

    override fun setLinearAd(linearAd: AdBundleItem) {
        this.linearAd = linearAd
    }

    /**
     * Clears the bound ad whatever ad is passed in, even if another ad is currently set.
     */
    override fun clearLinearAd(linearAd: AdBundleItem) {
        this.linearAd = null
    }

    override fun dispose() {
        linearAd = null
    }
}
