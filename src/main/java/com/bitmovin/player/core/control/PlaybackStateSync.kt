/*
 * Mirrors ExoPlayer changes to play-when-ready, playback suppression and playback state into
 * PlayerStore actions, and emits the matching player events. The listener is added in init, and
 * the current ExoPlayer state is then applied once, play-when-ready before playback state, so the
 * store starts in step with the player. Every callback returns at once when this object is
 * disposed or the store's connection state is connected or connecting. Listeners of emitted events
 * can dispose this object synchronously, so emitEvent warns when that happens and callers recheck
 * disposed before the next store update.
 */
package com.bitmovin.player.core.control

import androidx.media3.common.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.state.PlaybackSuppressReason
import com.bitmovin.player.core.state.PlayerState
import com.bitmovin.player.core.state.PlayheadMode
import com.bitmovin.player.core.state.isPlayingAnAd
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlaybackAction
import com.bitmovin.player.core.store.PlayerStore

/**
 * Synchronizes ExoPlayer playback state with the player store.
 */
internal class PlaybackStateSync(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter,
    private val exoPlayer: ExoPlayerWrapper
) : Disposable {

    /**
     * Set on the first STATE_READY and never cleared in this class, so Ready is emitted at most
     * once per instance.
     */
    private var ready = false
    /**
     * Set only by dispose; read after every step that can emit an event, so later store updates
     * are skipped once it is set.
     */
    private var disposed = false

    private val listener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            if (disposed || store.connection().state().value.isConnectedOrConnecting) return

            // For user-requested changes the play-when-ready step is skipped and only the playback
            // state is reapplied. For any other reason, the play and suppression state is
            // reapplied first, using ExoPlayer's current suppression reason.
            if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                applyPlayWhenReady(
                    playWhenReady,
                    exoPlayer.playbackState,
                    exoPlayer.currentSuppressionReason()
                )
                // applyPlayWhenReady may dispose this player; bail out before touching
                // the store if it did so.
                if (disposed) return
            }

            applyPlaybackState(exoPlayer.playbackState)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (disposed || store.connection().state().value.isConnectedOrConnecting) return

            // Captured before applyPlaybackState, so the check below can tell whether applying the
            // state changed the playhead mode.
            val currentPlaybackState = playbackStateValue
            applyPlaybackState(playbackState)
            if (disposed) return

            // Once ready, reset the playhead mode unless applying the state already changed it.
            if (playbackState == Player.STATE_READY &&
                playbackStateValue == currentPlaybackState
            ) {
                store.dispatch(
                    PlaybackAction.SetPlayheadMode(
                        PlayheadMode.ReadyPlaybackState
                    )
                )
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            if (disposed || store.connection().state().value.isConnectedOrConnecting) return

            // Suppression changes reuse ExoPlayer's current play-when-ready and playback state, so
            // the store reflects all three together.
            applyPlayWhenReady(
                exoPlayer.playWhenReady,
                exoPlayer.playbackState,
                playbackSuppressionReason
            )
        }
    }

    init {
        exoPlayer.addListener(listener)

        // Sync the store with the current player state.
        applyPlayWhenReady(exoPlayer.playWhenReady, exoPlayer.playbackState,
            exoPlayer.currentSuppressionReason())
        // Applied after play-when-ready, so a Ready event emitted here follows any Play event from
        // the line above.
        applyPlaybackState(exoPlayer.playbackState)
    }

    /**
     * These getters read the store on every access, so they reflect any action dispatched earlier
     * in the same call.
     */
    private val playbackPosition: Double
        get() = store.playbackState.position().value.toDouble()

    private val playbackStateValue: PlayheadMode
        get() = store.playbackState.playheadMode().value

    private val playerState: PlayerState
        get() = store.playbackState.playerState().value

    /**
     * The flag is set before the listener is removed, and callbacks already running check it after
     * each event, so they stop touching the store.
     */
    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(listener)
    }

    private fun applyPlayWhenReady(
        playWhenReady: Boolean,
        playbackState: Int,
        playbackSuppressionReason: Int
    ) {
        // Read before any dispatch, because the dispatches below change the player state.
        val wasPlayingAnAd = playerState.isPlayingAnAd

        // Check if playback was intended to start and not suppressed for other reasons
        if (playWhenReady && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            // Play is always dispatched on this path, and Playing follows only if ExoPlayer is
            // already READY. For example, play-when-ready true with state BUFFERING dispatches
            // only Play.
            store.dispatch(PlaybackAction.UpdatePlayback(PlayerState.Play))

            if (!wasPlayingAnAd) {
                emitEvent(eventEmitter, PlayerEvent.Play(playbackPosition))
            }

            if (playbackState == Player.STATE_READY) {
                store.dispatch(PlaybackAction.UpdatePlayback(PlayerState.Playing))
            }
        } else {
            // Reached when play-when-ready is false or playback is suppressed. A suppression
            // reason wins over play-when-ready, so a paused player that loses transient audio
            // focus is recorded as suppressed. Paused is dispatched only when there is no
            // suppression.
            val action = when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS ->
                    PlaybackAction.SetPlaybackSuppressed(PlaybackSuppressReason.TransientAudioFocusLoss)
                3 ->
                    PlaybackAction.SetPlaybackSuppressed(PlaybackSuppressReason.UnsuitableAudioRoute)
                Player.PLAYBACK_SUPPRESSION_REASON_NONE ->
                    PlaybackAction.UpdatePlayback(PlayerState.Paused)
                else -> {
                    // An unrecognised reason still changes the store: a General warning is
                    // emitted, and then the state is recorded as suppressed for an Unknown reason.
                    eventEmitter.emit(
                        PlayerEvent.Warning(
                            code = PlayerWarningCode.General,
                            message = "Unknown playback suppression reason detected"
                        )
                    )
                    PlaybackAction.SetPlaybackSuppressed(PlaybackSuppressReason.Unknown)
                }
            }
            store.dispatch(action)

            if (wasPlayingAnAd) {
                emitEvent(eventEmitter, PlayerEvent.Paused(playbackPosition))
            }
        }
    }

    private fun applyPlaybackState(playbackState: Int) {
        val wasPlayingAnAd = playerState.isPlayingAnAd
        // Other states, such as STATE_IDLE, change nothing here.
        when (playbackState) {
            Player.STATE_READY -> {
                if (!ready) {
                    ready = true
                    emitEvent(eventEmitter, PlayerEvent.Ready())
                }
                if (wasPlayingAnAd) {
                    store.dispatch(PlaybackAction.UpdatePlayback(PlayerState.Playing))
                }
            }
            Player.STATE_BUFFERING -> {
                if (playbackStateValue.isForeground && wasPlayingAnAd) {
                    store.dispatch(PlaybackAction.UpdatePlayback(PlayerState.Stalled))
                }
            }
            Player.STATE_ENDED -> {
                // Dispatched on every STATE_ENDED, whatever the ad or play state.
                store.dispatch(PlaybackAction.UpdatePlayback(PlayerState.Finished))
            }
        }
    }

    /**
     * Emits first and then checks disposed. A listener that disposes this object while emit runs
     * is detected here, and the follow-up warning names the class of the event that was being
     * handled.
     */
    private fun emitEvent(emitter: EventEmitter, event: PlayerEvent) {
        emitter.emit(event)

        if (disposed) {
            val warningMessage = "Possible incorrect API usage: `${event::class.simpleName}` event " +
                "handling caused the player to be unloaded. If you are calling `Player.unload()` " +
                "or `Player.destroy()`, please make sure to dispatch it to the main looper (E.g. " +
                "with `mainHandler.post {}` or `mainScope.launch {}`)."

            emitter.emit(
                PlayerEvent.Warning(
                    code = PlayerWarningCode.IncorrectApiUsage,
                    message = warningMessage
                )
            )
        }
    }
}
