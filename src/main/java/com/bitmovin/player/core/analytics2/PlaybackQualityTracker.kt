/*
 * Keeps the store's playback video and audio qualities in step with the formats ExoPlayer feeds
 * its renderers, and turns changes of those store values into player events. Two paths write to
 * the store: analytics callbacks on renderer input format changes in the playing window, and
 * collectors on the current source id that re-read the player's current formats. Two further
 * collectors read the quality state flows back, skip their initial value and emit change events
 * that pair the new quality with the previous one held in a field. After dispose, callbacks are
 * ignored, the listener is removed and all four coroutines are cancelled.
 */
package com.bitmovin.player.core.analytics2

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.audio2.toAudioQuality
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.quality.toVideoQuality
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Tracks video and audio formats during playback.
 *
 * This is responsible for updating the PlayerStore with:
 * 1. The playback video quality when the input format of the video renderer or the current source changes
 * 2. The playback audio quality when the input format of the audio renderer or the current source changes
 *
 * This is also responsible for notifying the user if the:
 * 1. Playback video quality changes
 * 2. Playback audio quality changes
 */
internal class PlaybackQualityTracker(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val eventEmitter: EventEmitter3,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    /**
     * Every collector below runs in this scope, so cancelling it in dispose stops all of them at
     * once.
     */
    private val scope = scopeProvider.createMainScope()
    private var disposed = false

    private val analyticsListener = object : AnalyticsListener {
        override fun onVideoInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            // Checked first so that a callback arriving once dispose has started changes no store
            // state.
            if (disposed) return
            // ignore format changes of windows that are not currently playing
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            // The source config is looked up from the store at callback time, so the quality is
            // built against the source that is currently playing.
            val quality = format.toVideoQuality(currentSourceConfig())
            store.dispatch(PlaybackAction.SetPlaybackVideoQuality(quality))
        }

        override fun onAudioInputFormatChanged(
            eventTime: AnalyticsListener.EventTime,
            format: Format,
            decoderReuseEvaluation: DecoderReuseEvaluation?,
        ) {
            if (disposed) return
            // ignore format changes of windows that are not currently playing
            if (eventTime.currentWindowIndex != eventTime.windowIndex) return

            val quality = format.toAudioQuality(currentSourceConfig())
            store.dispatch(PlaybackAction.SetPlaybackAudioQuality(quality))
        }
    }

    init {
        // The listener is registered before the collectors start, so renderer format changes are
        // caught from construction onward.
        exoPlayer.addAnalyticsListener(analyticsListener)
        collectVideoFormat()
        collectAudioFormat()
        collectVideoQuality()
        collectAudioQuality()
    }

    /**
     * Resolves the current source id from the playback state to that source's config through the
     * source provider.
     */
    private fun currentSourceConfig(): SourceConfig {
        val currentSourceId = store.getPlaybackState().currentSourceId.value
        return sourceProvider.getSourceById(currentSourceId).config
    }

    private fun collectVideoFormat() {
        scope.launch {
            // A state flow hands its current value to a new collector, so this runs once at start
            // and again on each source change; when the player has no video format yet, nothing is
            // dispatched.
            store.getPlaybackState().currentSourceId.stateFlow().collect {
                val videoFormat = exoPlayer.getVideoFormat() ?: return@collect
                val quality = videoFormat.toVideoQuality(currentSourceConfig())
                store.dispatch(PlaybackAction.SetPlaybackVideoQuality(quality))
            }
        }
    }

    private fun collectAudioFormat() {
        scope.launch {
            // Same as the video path: runs at start and on each source change, and does nothing
            // while the player has no audio format.
            store.getPlaybackState().currentSourceId.stateFlow().collect {
                val audioFormat = exoPlayer.getAudioFormat() ?: return@collect
                val quality = audioFormat.toAudioQuality(currentSourceConfig())
                store.dispatch(PlaybackAction.SetPlaybackAudioQuality(quality))
            }
        }
    }

    private fun collectVideoQuality() {
        scope.launch {
            // drop(1) skips the value replayed on subscription, so only later changes emit; the
            // first event therefore always carries null as the old quality, because the field
            // below starts null.
            store.getPlaybackState().playbackVideoQuality.stateFlow().drop(1).collect { quality ->
                eventEmitter.emit(PlayerEvent.VideoPlaybackQualityChanged(videoQuality, quality))
                // Stored only after emitting, so each event receives the previous quality, not the
                // new one.
                videoQuality = quality
            }
        }
    }

    /**
     * Last video quality reported in an event; null until the first change is seen.
     */
    private var videoQuality: VideoQuality? = null

    private fun collectAudioQuality() {
        scope.launch {
            store.getPlaybackState().playbackAudioQuality.stateFlow().drop(1).collect { quality ->
                eventEmitter.emit(PlayerEvent.AudioPlaybackQualityChanged(audioQuality, quality))
                audioQuality = quality
            }
        }
    }

    /**
     * Last audio quality reported in an event; null until the first change is seen.
     */
    private var audioQuality: AudioQuality? = null

    /**
     * The flag is set first so callbacks are ignored even before the listener is removed.
     */
    override fun dispose() {
        disposed = true
        exoPlayer.removeAnalyticsListener(analyticsListener)
        scope.cancel()
    }
}
