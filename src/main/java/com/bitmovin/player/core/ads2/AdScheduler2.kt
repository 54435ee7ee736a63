/*
 * Keeps a list of scheduled ad items ordered by an AdQueue comparator and runs updateAds to
 * preload items inside their load window and hand due items to the AdPlayer. A pass runs on every
 * playback time or playback state change, on the first rendered frame, on refresh and whenever an
 * item is added. Items leave the list when handed over or when they report ERROR through the
 * shared status listener. They are also destroyed when due during a cast session if the discard
 * tweak is set. A change of active source clears the whole schedule and resets the loader, and
 * release detaches, cancels and clears.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.playback.AdPlaybackStateUtils
import com.bitmovin.player.core.playback.PlaybackState2
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.playerState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

internal class AdScheduler2(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter3,
    scopeProvider: ScopeProvider,
    private val playerConfig: PlayerConfig,
    private val timeService: TimeService,
    private val adLoader: AdLoader,
    private val adPlayer: AdPlayer,
    private var container: ViewGroup?,
) : AdScheduler, AdViewHandler {
    private val scope = scopeProvider.createMainScope()
    /**
     * Supplies the sort order of scheduledAds. onTimeChanged updates its position before
     * re-sorting.
     */
    private val adQueue = AdQueue(timeService.duration)
    /**
     * Replaced by a new list on every change rather than mutated, so the loops below iterate a
     * snapshot while items are removed.
     */
    private var scheduledAds: List<AdItemState> = emptyList()
    /**
     * Counts every item scheduled since construction and is not reset by clearSchedule, so
     * AdScheduled carries a running total. For example, the third item ever added emits 3.
     */
    private var scheduledAdCount = 0
    /**
     * True only after a pass that did not play ads found some scheduled item due at the current
     * time.
     */
    private var adBreakActive: Boolean = false

    /**
     * One instance shared by all scheduled items. The same instance is removed whenever an item
     * leaves the list.
     */
    private val itemStatusCallback = AdBreakStatusListener { scheduledAdItem, adItemStatus ->
        if (adItemStatus == AdItemState2.ERROR) {
            removeAdItem(scheduledAdItem)
        }
    }

    init {
        scope.launch {
            // Runs on every emission of either flow, paired with the latest value of the other.
            store.playbackState.playbackTime.flow.combine(store.playbackState.playback.flow) { time, state ->
                val adPlaybackRunning = AdPlaybackStateUtils.isAdPlaybackRunning(state)

                // Due ads are played while ad playback runs or once playback has Finished.
                // Preloading happens in every case except when ads are not played and the state is
                // still Initial.
                val playAds = adPlaybackRunning || state == PlaybackState2.Finished

                // Check ads to load before advancing the scheduler
                updateAds(time, playAds, if (!playAds && state == PlaybackState2.Initial) false else true)
            }.collect()
        }
        scope.launch {
            // drop(1) skips the first emission, so only later changes of the active source clear
            // the schedule.
            store.playbackState.activeSourceId.flow.drop(1).collect {
                clearSchedule()
            }
        }

        // Forces a pass with preloading enabled when the first frame renders.
        eventEmitter.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
    }

    override fun isAdBreakActive(): Boolean = adBreakActive

    /**
     * Drops the list without removing the status listener from its items. scheduledAdCount keeps
     * its value.
     */
    fun clearSchedule() {
        scheduledAds = emptyList()
        adLoader.reset()
        adBreakActive = false
        eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
    }

    /**
     * The listener and coroutines are stopped before clearing, so no time or state change can
     * start a pass on the emptied schedule afterwards.
     */
    override fun release() {
        eventEmitter.off(::onRenderFirstFrame)
        scope.cancel()
        clearSchedule()
    }

    override fun refresh() {
        // Forces both preloading and playing of due ads at the current playback time, whatever the
        // playback state.
        updateAds(store.playbackState.playbackTime.value, true, true)
    }

    override fun addAdItem(scheduledAdItem: AdItemState) {
        scheduleAdItem(scheduledAdItem)
    }

    override fun setContainer(container: ViewGroup?) {
        this.container = container
    }

    override fun attachToView(viewGroup: ViewGroup) = setContainer(viewGroup)

    private fun removeAdItem(ad: AdItemState) {
        ad.removeStatusListener(itemStatusCallback)
        scheduledAds -= ad
    }

    private fun updateAdQueue(time: Double) {
        adQueue.update(time)
        scheduledAds = scheduledAds.sortedWith(adQueue)
    }

    private fun onTimeChanged(time: Double) {
        // Re-sort only if the value differs from the one the queue holds
        if (time != adQueue.getPosition()) {
            updateAdQueue(time)
        }
    }

    /**
     * Marks every item due at time as DESTROYED and drops it, without handing it to the AdPlayer.
     */
    private fun destroyExpiredAds(time: Double, duration: Double?) {
        for (ad in scheduledAds) {
            if (AdTimingHelper.isDue(ad, time, duration)) {
                ad.removeStatusListener(itemStatusCallback)
                ad.state = AdItemState2.DESTROYED
                scheduledAds -= ad
            }
        }
    }

    private fun scheduleAdItem(ad: AdItemState) {
        ad.addStatusListener(itemStatusCallback)

        // Adding re-sorts the whole list with the queue comparator, so the new item lands at its
        // place for the queue's current position.
        scheduledAds = (scheduledAds + ad).sortedWith(adQueue)

        ++scheduledAdCount
        eventEmitter.emit(PlayerEvent.AdScheduled(scheduledAdCount))

        // Both play and preload follow whether ad playback is running, so scheduling while it is
        // idle only records the item.
        val adsPlaying = AdPlaybackStateUtils.isAdPlaybackRunning(store.playbackState.playback.value)

        // Check ads to load before advancing the scheduler
        updateAds(store.playbackState.playbackTime.value, adsPlaying, adsPlaying)
    }

    private fun onRenderFirstFrame(renderFirstFrame: PlayerEvent.RenderFirstFrame) {
        updateAds(
            store.playbackState.playbackTime.value,
            AdPlaybackStateUtils.isAdPlaybackRunning(store.playbackState.playback.value),
            true
        )
    }

    /**
     * Progressive and Bitmovin items play as soon as they are due. Items from any other handler,
     * such as IMA, also need matchesFullscreenState(container), so they can stay in the list while
     * due.
     */
    private fun isAdDue(ad: AdItemState, time: Double, duration: Double?): Boolean {
        val isDue = AdTimingHelper.isDue(ad, time, duration)
        val isProgressive = ad.adHandler == AdBreakSource.Progressive

        return isDue && (
            isProgressive || ad.adHandler == AdBreakSource.Bitmovin || ad.matchesFullscreenState(container)
            )
    }

    private fun loadDueAds(time: Double, duration: Double?) {
        for (ad in scheduledAds) {
            // Only items still in NOT_LOADED state and inside their load window reach the loader.
            if (ad.state == AdItemState2.NOT_LOADED && AdTimingHelper.isLoadable(ad, time, duration)) {
                adLoader.load(ad)
            }
        }
    }

    /**
     * Each due item is detached and removed from the list before schedule, so a later pass cannot
     * hand it over again.
     */
    private fun playDueAds(time: Double, duration: Double?) {
        for (ad in scheduledAds) {
            if (isAdDue(ad, time, duration)) {
                ad.removeStatusListener(itemStatusCallback)
                scheduledAds -= ad
                adPlayer.schedule(ad)
            }
        }
    }

    /**
     * Order matters: the casting check returns early, then the queue is re-sorted, then loading
     * runs before playing, so due items reach the loader before the AdPlayer. For example, a
     * duration of -1.0 becomes null, so no re-sort happens and the timing checks get a null
     * duration.
     */
    private fun updateAds(time: Double, playAds: Boolean, preloadAds: Boolean) {
        val durationValue = timeService.duration
        // A duration of -1.0 is treated as no duration
        val duration: Double? = if (durationValue == -1.0) null else durationValue

        // Ads are not advanced while casting
        if (store.playerState.connectionState.value.isConnectedOrConnecting) {
            // Destroy all due ads while the cast tweak is in effect and the cast session is active.
            if (playerConfig.tweaksConfig.discardAdsWhileCasting) {
                destroyExpiredAds(time, duration)
            }
            return
        }

        // Re-sort the queued ads against the current duration
        if (duration != null) {
            onTimeChanged(duration)
        }

        // Make sure the ads required for this adbreak are preloaded
        if (preloadAds) {
            loadDueAds(time, duration)
        }

        if (playAds) {
            // Reset here, so it is only true after a pass that did not play ads.
            adBreakActive = false
            playDueAds(time, duration)
        } else {
            // Checks against the store's current playback time rather than the time argument.
            adBreakActive = scheduledAds.any { it ->
                AdTimingHelper.isDue(it, store.playbackState.playbackTime.value, duration)
            }
        }
    }
}
