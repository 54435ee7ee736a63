/*
 * Groups the advertising components so they can be disposed together. The video ad player is
 * unloaded before the overlay, player, loader, scheduler, tracker and item factory are released.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.linearad.LinearAdTracker

internal data class LazyAdvertisingBundle2(
    private val lazyVideoAdPlayer: LazyVideoAdPlayer,
    val adViewHandler: AdVideoOverlay,
    val adPlayer: AdPlayer,
    val adLoader: AdLoader,
    val adScheduler: AdScheduler,
    private val adPlayerTrackingEventTranslator: LinearAdTracker,
    val advertisingFactory: AdItemFactory,
) : Disposable {
    /**
     * Each access goes through the lazy holder, so the first read creates the player.
     */
    val videoAdPlayer get() = lazyVideoAdPlayer.getVideoAdPlayer()

    override fun dispose() {
        lazyVideoAdPlayer.getVideoAdPlayer().unload()
        adViewHandler.dispose()
        adPlayer.release()
        adLoader.release()
        adScheduler.release()
        adPlayerTrackingEventTranslator.dispose()
        advertisingFactory.dispose()
    }
}
