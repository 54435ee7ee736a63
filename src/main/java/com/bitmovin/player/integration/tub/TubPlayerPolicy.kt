/*
 * Keeps playback from landing inside ad breaks and skips breaks already seen, driven by the Tub
 * player's time, load, seek, time-shift and ad-break-finished events. Listeners are registered in
 * the constructor and stay until removeEventListeners is called. Seek and shift targets inside a
 * break are moved to just before it, or just past it when the break is inactive and skipWatchedAds
 * is set. Approaching breaks are tracked by a main-looper timer that onTimeChanged starts and
 * checkAdBreakProximity reposts every 100 ms.
 */
package com.bitmovin.player.integration.tub

import android.os.Handler
import android.os.Looper

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.PlayerPolicy

class TubPlayerPolicy(private val tub: Tub) : PlayerPolicy {
    /**
     * Passed as the third argument to every getAdBreakSeekingInto lookup in this class; 0 by
     * default.
     */
    var trapDuration: Int = 0
    /**
     * When false, inactive breaks are handled like unwatched ones: nothing is skipped and
     * onAdBreakFinished leaves breaks active.
     */
    var skipWatchedAds: Boolean = true
    /**
     * Stops onTimeChanged from starting a second poll while one is pending; only
     * stopAdBreakRunnable clears it.
     */
    private var isRunnableRunning = false
    private val adBreakWillStartHandler = Handler(Looper.getMainLooper())
    private val adBreakWillStartRunnable = Runnable { checkAdBreakProximity() }

    private val onTimeChanged: (PlayerEvent.TimeChanged) -> Unit = { event ->
        val adBreakWillStart = tub.adTimeline?.nextAdBreak(event.time)
        if (adBreakWillStart != null && adBreakWillStart.absoluteStart - event.time < 1.2 && !isRunnableRunning && !tub.isAd()) {
            BitLog.d("Starting AdBreakWillStart timer")
            isRunnableRunning = true
            adBreakWillStartHandler.post(adBreakWillStartRunnable)
        }
    }

    private val onLoaded: (SourceEvent.Loaded) -> Unit = {
        BitLog.d("Source loaded")
        tub.adTimeline?.let { timeline ->
            timeline.adBreaks.forEach {
                // Zero-length breaks are made inactive on load, so with skipWatchedAds they are
                // skipped.
                if (it.duration == 0.0) {
                    BitLog.d("Marking ad break as watched ${it.absoluteStart}")
                    it.inactive()
                }
            }

            // If the source loads at a position inside an inactive break, playback jumps past that
            // break.
            val activeAdBreak = timeline.getAdBreakSeekingInto(tub.currentTime, 600, trapDuration)
            if (activeAdBreak != null) {
                skipAdBreakIfWatched(activeAdBreak)
            }
        }
    }

    /**
     * The break that just ended is found as the previous break before the current time and made
     * inactive, so later seeks go past it.
     */
    private val onAdBreakFinished: (PlayerEvent.AdBreakFinished) -> Unit = {
        val watchedAdBreak = tub.adTimeline?.previousAdBreak(tub.currentTime)
        if (watchedAdBreak != null && skipWatchedAds) {
            BitLog.d("Marking ad break as watched ${watchedAdBreak.absoluteStart}")
            watchedAdBreak.inactive()
        }
    }

    /**
     * Both the seek and the time-shift handlers force a new seek only when canShiftTo returns a
     * target.
     */
    private val onSeek: (PlayerEvent.Seek) -> Unit = { event ->
        canShiftTo(event.to.time)?.let { tub.forceSeek(it) }
    }

    private val onTimeShift: (PlayerEvent.TimeShift) -> Unit = { event ->
        canShiftTo(event.target)?.let { tub.forceSeek(it.toDouble()) }
    }

    fun removeEventListeners() {
        tub.off(PlayerEvent.TimeChanged::class, onTimeChanged)
        tub.off(SourceEvent.Loaded::class, onLoaded)
        tub.off(PlayerEvent.Seek::class, onSeek)
        tub.off(PlayerEvent.TimeShift::class, onTimeShift)
        tub.off(PlayerEvent.AdBreakFinished::class, onAdBreakFinished)
    }

    init {
        addEventListeners()
    }

    private fun addEventListeners() {
        tub.on(PlayerEvent.TimeChanged::class, onTimeChanged)
        tub.on(SourceEvent.Loaded::class, onLoaded)
        tub.on(PlayerEvent.Seek::class, onSeek)
        tub.on(PlayerEvent.TimeShift::class, onTimeShift)
        tub.on(PlayerEvent.AdBreakFinished::class, onAdBreakFinished)
    }

    /**
     * Returns null when the target hits no break. Example: a break from 20.0 to 30.7 gives 31.7
     * when watched, otherwise 19.0.
     */
    private fun canShiftTo(shiftTarget: Double): Double? {
        val activeAdBreak = tub.adTimeline?.getAdBreakSeekingInto(shiftTarget, 600, trapDuration)
        if (activeAdBreak != null) {
            BitLog.d("Landing in ad break ${activeAdBreak.id} ${activeAdBreak.absoluteStart} - ${activeAdBreak.absoluteEnd}")
            return if (checkForAdBreakWatched(activeAdBreak)) {
                BitLog.d("Landing in ad break that has been watched. Adjusting shift to ${activeAdBreak.absoluteEnd + 1.0}")
                activeAdBreak.absoluteEnd + 1.0
            } else {
                BitLog.d("Landing in ad break. Adjusting shift to ${activeAdBreak.absoluteStart - 1.0}")
                activeAdBreak.absoluteStart - 1.0
            }
        }
        return null
    }

    /**
     * Stops polling while an ad plays; once the break is less than 0.3 s away, it stops polling
     * and skips the break if it was watched.
     */
    private fun checkAdBreakProximity() {
        val currentPosition = tub.player.currentTime
        val adBreakWillStart = tub.adTimeline?.nextAdBreak(currentPosition)
        if (adBreakWillStart != null) {
            if (tub.player.isAd()) {
                stopAdBreakRunnable()
                return
            }

            if (adBreakWillStart.absoluteStart - currentPosition < 0.3) {
                stopAdBreakRunnable()
                skipAdBreakIfWatched(adBreakWillStart)
                return
            }

            adBreakWillStartHandler.postDelayed(adBreakWillStartRunnable, 100)
        }
    }

    private fun checkForAdBreakWatched(adBreak: AdBreak): Boolean {
        return !adBreak.isActive() && skipWatchedAds
    }

    private fun skipAdBreakIfWatched(activeAdBreak: AdBreak) {
        if (!activeAdBreak.isActive() && skipWatchedAds) {
            BitLog.d("Skipping watched ad break: ${activeAdBreak.absoluteStart}")
            tub.forceSeek(activeAdBreak.absoluteEnd + 1.0)
        }
    }

    private fun stopAdBreakRunnable() {
        BitLog.d("Stopping AdBreakWillStart timer")
        isRunnableRunning = false
        // Passing null removes every pending poll on this handler, not just one.
        adBreakWillStartHandler.removeCallbacksAndMessages(null)
    }

    override fun canSkip(): Int = 0

    override fun canMute(): Boolean = true

    override fun canSeek(): Boolean {
        return tub.activeAd == null
    }

    override fun canPause(): Boolean = true

    /**
     * Same rule as canShiftTo, but toLong truncates first, so a break from 20.0 to 30.7 gives 31
     * when watched and 19 otherwise.
     */
    override fun canSeekTo(seekTarget: Long): Long {
        val activeAdBreak = tub.adTimeline?.getAdBreakSeekingInto(seekTarget.toDouble(), 600, trapDuration)
        if (activeAdBreak != null) {
            return if (checkForAdBreakWatched(activeAdBreak)) {
                val newTime = activeAdBreak.absoluteEnd.toLong() + 1
                BitLog.d("Landing in ad break that has been watched. Adjusting seek to $newTime")
                newTime
            } else {
                val newTime = activeAdBreak.absoluteStart.toLong() - 1
                BitLog.d("Landing in ad break. Adjusting seek to $newTime")
                newTime
            }
        }
        BitLog.d("Allowing seek to $seekTarget")
        return seekTarget
    }
}
