/*
 * Wraps a Player, delegating every Player call to it, and turns its playback and source events
 * into calls on a set of AdPlaybackListener objects. The init block subscribes the handlers once,
 * and each handler forwards to whatever listeners are registered at that moment. Loading through
 * loadWithCallbacks or loadUrl tells listeners the new config and re-arms the first-play flag.
 * Time updates go to an AdQuartileTracker.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads2.AdPlaybackListener
import com.bitmovin.player.core.control.SourceFactory

/**
 * Members not written here, such as load, getCurrentTime and getDuration, are the wrapped
 * player's.
 */
internal class AdAwarePlayer(private val player: Player) : Player by player {

    /**
     * Each add or remove swaps in a new immutable set, so a forEach already running keeps its own
     * snapshot, and adding the same listener twice has no effect.
     */
    private var videoAdPlayerCallbacks: Set<AdPlaybackListener> = setOf()
    /**
     * References rather than values are passed, so the tracker sees later listener changes and the
     * current time and duration.
     */
    private val timeTracker =
        AdQuartileTracker(::videoAdPlayerCallbacks, ::getCurrentTime, ::getDuration)

    // True until the first Play event after a load; that one starts the ad.
    private var firstPlay = true

    init {
        player.apply {
            on(PlayerEvent.Error::class) {
                handlePlayerError(it)
            }
            on(PlayerEvent.Paused::class) {
                handlePaused(it)
            }
            on(PlayerEvent.Play::class) {
                handlePlay(it)
            }
            on(PlayerEvent.Playing::class) {
                handlePlaying(it)
            }
            on(PlayerEvent.PlaybackFinished::class) {
                handlePlaybackFinished(it)
            }
            on(SourceEvent.Loaded::class) {
                handleSourceLoaded(it)
            }
            on(SourceEvent.Error::class) {
                handleSourceError(it)
            }
            on(PlayerEvent.TimeChanged::class) {
                handleTimeChanged(it)
            }
            on(PlayerEvent.StallStarted::class) {
                handleStallStarted(it)
            }
            on(PlayerEvent.StallEnded::class) {
                handleStallEnded(it)
            }
        }
    }

    /**
     * Player errors and source errors both reach listeners as onAdFinished.
     */
    private fun notifyErrorCallbacks() {
        videoAdPlayerCallbacks.forEach { it.onAdFinished() }
    }

    fun removeVideoAdPlayerCallback(callback: AdPlaybackListener) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks.minus(callback)
    }

    fun clearVideoAdPlayerCallbacks() {
        videoAdPlayerCallbacks = setOf()
    }

    fun notifyAdCallbacksStopped() {
        videoAdPlayerCallbacks.forEach { it.onAdPaused() }
    }

    private fun handlePlayerError(error: PlayerEvent.Error) {
        notifyErrorCallbacks()
    }

    private fun handlePlaying(playing: PlayerEvent.Playing) {
        videoAdPlayerCallbacks.forEach {
            it.onAdSkippable(playing.time)
        }
    }

    /**
     * The flag is cleared only after the loop, so every listener gets the same branch. For
     * example, with two listeners both get onAdStarted on the first Play, and both get onAdSeek
     * with play.time on later ones.
     */
    private fun handlePlay(play: PlayerEvent.Play) {
        videoAdPlayerCallbacks.forEach {
            when (firstPlay) {
                true -> it.onAdStarted()
                else -> it.onAdSeek(play.time)
            }
        }
        firstPlay = false
    }

    private fun handlePlaybackFinished(finished: PlayerEvent.PlaybackFinished) {
        videoAdPlayerCallbacks.forEach { it.onAdError() }
    }

    private fun handleSourceLoaded(loaded: SourceEvent.Loaded) {
        videoAdPlayerCallbacks.forEach { it.onAdResumed() }
    }

    private fun handleTimeChanged(changed: PlayerEvent.TimeChanged) {
        timeTracker.onEvent(changed)
    }

    private fun handleStallStarted(started: PlayerEvent.StallStarted) {
        videoAdPlayerCallbacks.forEach { it.onAdSkipped() }
    }

    private fun handleStallEnded(ended: PlayerEvent.StallEnded) {
        videoAdPlayerCallbacks.forEach { it.onAdCompleted() }
    }

    private fun handlePaused(paused: PlayerEvent.Paused) {
        videoAdPlayerCallbacks.forEach { it.onAdProgress(paused.time) }
    }

    private fun handleSourceError(error: SourceEvent.Error) {
        notifyErrorCallbacks()
    }

    /**
     * Listeners get the config before load runs, and the next Play event is again treated as the
     * start.
     */
    fun loadWithCallbacks(source: Source) {
        videoAdPlayerCallbacks.forEach { it.onSourceLoaded(source.config) }
        load(source)
        firstPlay = true
    }

    fun loadUrl(url: String) {
        // If fromUrl throws IllegalArgumentException, the URL is loaded as a progressive source
        // instead.
        val sourceConfig = try {
            SourceConfig.fromUrl(url)
        } catch (ex: IllegalArgumentException) {
            SourceConfig(url, SourceType.Progressive)
        }

        loadWithCallbacks(SourceFactory.create(sourceConfig))
    }

    fun addVideoAdPlayerCallback(callback: AdPlaybackListener) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks.plus(callback)
    }
}
