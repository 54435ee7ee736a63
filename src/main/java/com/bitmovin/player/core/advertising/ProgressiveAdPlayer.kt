/*
 * Queues ad items and plays them one at a time on a shared player, keeping at most one item
 * current. An item enters through scheduleAdItem, and startNextAdItem takes it from the queue.
 * Once the item is loaded and the break predicate accepts it, a one-ad break is built and posted
 * to the main handler, which attaches the break and loads the ad URL. The source-load callback
 * then resumes playback and reports the break start. Playback finishing, skip or a cast connection
 * ends the break, releases the item and moves on. The store is set to playing when an ad starts
 * and paused once no ad is current.
 */
package com.bitmovin.player.core.advertising

import android.os.Handler
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.ads.AdAwarePlayer
import com.bitmovin.player.core.ads2.AdBreakStatusListener
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2
import com.bitmovin.player.core.ads2.AdPlayer
import com.bitmovin.player.core.ads2.isTerminal
import com.bitmovin.player.core.admodel.AdBreak2
import com.bitmovin.player.core.admodel.AdBreakDefinition
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.pause
import com.bitmovin.player.core.store.play
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

/**
 * Plays progressive ad items back-to-back sequentially using an [AdAwarePlayer] instance.
 *
 * - Enqueue [AdItemState]s via [scheduleAdItem].
 * - Ad break start and end are reported to the [AdEventForwarder] provided at construction time.
 */
class ProgressiveAdPlayer(
    private val adPlayer: AdAwarePlayer,
    private val mainHandler: Handler,
    private val store: PlayerStore,
    scopeProvider: ScopeProvider,
    private val timeService: TimeService,
    private val playbackService: PlaybackService,
    private val eventSender: AdEventForwarder,
    private val eventEmitter: EventEmitter,
    private val shouldPlayAdBreak: (AdBreakDefinition) -> Boolean,
) : AdPlayer {

    /**
     * Main scope whose only job here is collecting the connection state; release cancels it.
     */
    private val scope = scopeProvider.createMainScope("ProgressiveAdPlayer")
    private val queue: Queue<AdItemState> = LinkedBlockingQueue()
    /**
     * Reacts only to the item whose status changed and ignores the second argument.
     */
    private val itemListener: AdBreakStatusListener = AdBreakStatusListener { adItem, _ -> handleItemState(adItem) }

    /**
     * Set as soon as an item leaves the queue, even before it loads; while it is non-null,
     * startNextAdItem does nothing, which keeps playback to one item at a time.
     */
    private var currentItem: AdItemState? = null

    init {
        scope.launch {
            // Both connecting and connected trigger a discard, so an ad is dropped as soon as
            // casting begins.
            store.state.connection().flow().collect { state ->
                if (state == ConnectionState.Connecting || state == ConnectionState.Connected) {
                    discardAdForCasting()
                }
            }
        }
    }

    private fun discardAdForCasting() {
        // Only an item with an attached ad counts, so an item that is still loading stays current.
        if (!isAd) return

        adPlayer.fullyPause(mainHandler)

        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.AdDiscarded,
                "Discarding current ad because a cast session is started. " +
                    "Ad playback is not supported during casting.",
            ),
        )

        // Passing false keeps the next queued item from starting while casting and leaves the
        // store state untouched.
        finishAdBreak(false)
    }

    /**
     * Used when an item reaches a terminal state or its break is rejected; the store is paused
     * only if no next item started playing an ad.
     */
    private fun advanceQueue() {
        releaseCurrentItem()
        startNextAdItem()
        if (!isAd) {
            resetStoreState()
        }
    }

    override fun scheduleAdItem(adItem: AdItemState) {
        // Terminal items never enter the queue.
        if (adItem.state.isTerminal) {
            return
        }

        enqueue(adItem)
        startNextAdItem()
    }

    /**
     * Starts playback of the next ad item in the queue over the [AdAwarePlayer].
     */
    private fun startNextAdItem() {
        if (currentItem != null) {
            return
        }

        // With an empty queue, currentItem stays null.
        val adItem = queue.poll() ?: return

        when (adItem.state) {
            AdItemState2.LOADED -> {
                adItem.addStatusListener(itemListener)
                // On rejection, tryStartAdBreak has already advanced the queue and may have made
                // another item current, so returning avoids overwriting it with the rejected item.
                val started = tryStartAdBreak(adItem)
                if (!started) {
                    return
                }
            }
            // Unloaded items become current and block the queue; handleItemState starts their
            // break once they report LOADED.
            AdItemState2.NOT_LOADED, AdItemState2.LOADING -> {
                adItem.addStatusListener(itemListener)
            }

            AdItemState2.ERROR,
            AdItemState2.DESTROYED,
            -> {
                // Each recursive call consumes one queue element, so the recursion ends when the
                // queue is empty.
                adItem.removeStatusListener(itemListener)
                startNextAdItem()
                return
            }

            else -> {}
        }

        currentItem = adItem
    }

    private fun handleItemState(adItem: AdItemState) {
        val state = adItem.state
        when {
            state == AdItemState2.LOADED -> {
                // Reached for items that were current while still loading.
                tryStartAdBreak(adItem)
            }
            state.isTerminal -> {
                advanceQueue()
            }
            else -> {}
        }
    }

    private fun enqueue(adItem: AdItemState) {
        queue.add(adItem)
    }

    private fun tryStartAdBreak(adItem: AdItemState): Boolean {
        // Built before playback so that shouldPlayAdBreak can decide on the break's definition.
        val adBreak = adItem.createAdBreak()
        if (shouldPlayAdBreak.invoke(adBreak)) {
            adItem.startAdOnMainThread(adBreak)
            return true
        } else {
            advanceQueue()
            return false
        }
    }

    private fun AdItemState.startAdOnMainThread(adBreak: AdBreakDefinition) {
        val adItem = this
        mainHandler.post {
            updateStoreState()

            adItem.attachAdBreak(adBreak)

            // onSourceLoad unregisters itself after the first load, while the finished and error
            // listeners stay until finishAdBreak removes them.
            adPlayer.on(SourceEvent.Load::class, ::onSourceLoad)
            adPlayer.on(PlayerEvent.PlaybackFinished::class, ::onPlaybackFinished)
            adPlayer.on(PlayerEvent.Error::class.java, adItem.errorListener)
            adPlayer.loadUrl(adItem.getSourceTag())
        }
    }

    private fun AdItemState.attachAdBreak(adBreak: AdBreakDefinition) {
        // Only the first ad is attached; createAdBreak always supplies exactly one, and from here
        // on isAd is true.
        ad = adBreak.ads.firstOrNull()
        setAdBreak(adBreak)
    }

    private fun updateStoreState() {
        store.play(eventEmitter, false)
    }

    private fun resetStoreState() {
        store.pause(eventEmitter)
    }

    private fun onSourceLoad(event: SourceEvent.Load) {
        adPlayer.off(::onSourceLoad)
        adPlayer.fullyPlay(mainHandler)

        // The break start is reported only after the ad source has loaded and playback was
        // resumed.
        currentItem?.let { adItem ->
            eventSender.startAdBreak(adItem)
        }
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        // Without an attached ad, a finished event does not end any break.
        if (!isAd) {
            return
        }

        finishAdBreak()
    }

    /**
     * Ends the current ad item (if any), notifies the ad event forwarder of the end of the ad break,
     * and advances the queue if needed.
     *
     * When [startNext] is `true`, the next queued ad item is started.
     */
    private fun finishAdBreak(startNext: Boolean = true) {
        val adItem = currentItem ?: return

        adPlayer.off(adItem.errorListener)
        adPlayer.off(::onPlaybackFinished)

        // Runs while the item still holds its break, before releaseCurrentItem clears the ad and
        // the break.
        adItem.applyReplaceContent(store, timeService, playbackService) {
            eventEmitter.emit(PlayerEvent.Info("Applied ad content duration replacement."))
        }

        releaseCurrentItem()

        // The forwarder receives the item after it has been released and marked DESTROYED.
        eventSender.endAdBreak(adItem)
        adPlayer.notifyAdCallbacksStopped()

        if (startNext) {
            startNextAdItem()
            if (!isAd) {
                resetStoreState()
            }
        }
    }

    /**
     * The status listener is removed before the item is marked DESTROYED, so any notification from
     * that change cannot reach handleItemState and advance the queue again.
     */
    private fun releaseCurrentItem() {
        currentItem?.let { item ->
            item.removeStatusListener(itemListener)
            adPlayer.off(item.errorListener)
            item.clearErrorListeners()
            item.clearCurrentItemCallbacks()
            item.state = AdItemState2.DESTROYED
            currentItem = null
        }
    }

    private fun AdItemState.clearCurrentItemCallbacks() {
        ad = null
        setAdBreak(null)
    }

    /**
     * True only after the main-thread post has attached the ad, and false again after release.
     */
    override val isAd: Boolean
        get() = currentItem?.ad != null

    /**
     * Finishes the current ad item and starts the next queued ad item, if any.
     */
    override fun skip() {
        if (!isAd) {
            return
        }

        // Playback stops before the break ends and before the store may be paused.
        adPlayer.fullyPause(mainHandler)
        finishAdBreak()
    }

    /**
     * Pauses playback of the current ad item.
     */
    override fun pause() {
        if (!isAd) {
            return
        }

        adPlayer.fullyPause(mainHandler)
    }

    /**
     * Plays the current ad item.
     */
    override fun play() {
        if (!isAd) {
            return
        }

        adPlayer.fullyPlay(mainHandler)
    }

    /**
     * Cancels the coroutine scope of this player.
     */
    override fun release() {
        // Only the scope is cancelled; the queue and the current item are left as they are.
        scope.cancel()
    }

    private fun AdItemState.createAdBreak(): AdBreakDefinition {
        // The same id is used for the break and for its single ad.
        val breakId = UUID.randomUUID().toString()
        // The position is resolved against the content duration, while the ad duration is whatever
        // the player reports at this moment.
        val positionSeconds = resolvePositionSeconds(timeService.duration)
        val duration = adPlayer.duration
        val adTagUrl = getSourceTag()
        val ad = LinearAd2(
            id = breakId,
            url = adTagUrl,
            duration = duration,
            mediaFiles = emptyList(),
        )
        return AdBreak2(
            id = breakId,
            scheduleTimeOffset = positionSeconds,
            ads = listOf(ad),
            replaceContentDuration = adConfig?.replaceContentDuration,
        )
    }
}
