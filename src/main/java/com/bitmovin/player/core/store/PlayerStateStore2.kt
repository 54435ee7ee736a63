/*
 * Holds the player's observable settings (local and remote volume, buffer targets, startup and
 * restart thresholds, remote connection, background and destroyed flags) and changes them through
 * dispatch. Each PlayerAction is routed to one private handler that updates one state value, or,
 * for the forward buffer level, up to three. The handlers clamp volume to 0..100 and both
 * thresholds to between 0 and half a unit below the forward buffer level. Playback actions go to a
 * separate PlaybackReducer through the other dispatch overload. The create method builds a store
 * from a PlayerConfig and dispatches the buffer level before the thresholds.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.state2.VolumeState

/**
 * With the defaults, both volumes are 100 and unmuted, the forward level is 50 (threshold bound
 * 49.5), startup is 2.5 and restart is 5.0, so the thresholds already fit the bound.
 */
internal class PlayerStateStore2(
    val localVolume: StateValue<VolumeState> = ObservableStateImpl(VolumeState(volume = 100, muted = false)),
    val remoteVolume: StateValue<VolumeState> = ObservableStateImpl(VolumeState(volume = 100, muted = false)),
    val forwardTargetBufferLevel: StateValue<Double> = ObservableStateImpl(50.0),
    val backwardTargetBufferLevel: StateValue<Double> = ObservableStateImpl(0.0),
    val startupThreshold: StateValue<Double> = ObservableStateImpl(2.5),
    val restartThreshold: StateValue<Double> = ObservableStateImpl(5.0),
    val remoteConnection: StateValue<ConnectionState> = ObservableStateImpl(ConnectionState.Disconnected),
    val isAppInBackground: StateValue<Boolean> = ObservableStateImpl(false),
    private val isDestroyed: StateValue<Boolean> = ObservableStateImpl(false),
): NamedValue() {
    /**
     * The content's playback (state, position, active source) as PlaybackReducer holds it: the subtitle cue manager,
     * the emsg sync and the ad scheduler read it as store.playbackState.
     */
    val playbackState: PlaybackReducer = PlaybackReducer(ObservableStateImpl(emptyList()), ObservableStateImpl(""))

    /** The playback position in seconds, as the active playback last told it (store.playbackState.playbackTime). */
    val playbackTime: StateValue<Double> get() = playbackState.playbackTime

    /** Playback actions go to the playback state (as InMemoryStateStore routes them). */
    fun dispatch(action: PlaybackAction) = playbackState.dispatch(action)

    // Upper bound for the startup and restart thresholds, kept just below the forward buffer level.
    private fun forwardBufferThreshold(): Double =
        (forwardTargetBufferLevel.value as Double - 0.5).coerceAtLeast(0.0)

    /**
     * Sets the private destroyed flag to true; no handler here sets it back to false.
     */
    private fun destroy() {
        isDestroyed.asMutable().update {
            return@update true
        }
    }

    /**
     * Muting keeps the stored level, so a later unmute restores the earlier volume.
     */
    private fun muteLocal() {
        localVolume.asMutable().update {
            return@update it.copy(
                muted = true,
            )
        }
    }

    private fun muteRemote() {
        remoteVolume.asMutable().update {
            return@update it.copy(
                muted = true,
            )
        }
    }

    /**
     * Unmuting leaves the level untouched, so a level of 0 stays silent after unmuting.
     */
    private fun unmuteLocal() {
        localVolume.asMutable().update {
            return@update it.copy(
                muted = false,
            )
        }
    }

    private fun unmuteRemote() {
        remoteVolume.asMutable().update {
            return@update it.copy(
                muted = false,
            )
        }
    }

    fun dispatch(
        action: PlayerAction,
    ) {
        // Each action is applied immediately within this call, with no queueing, and each type
        // maps to exactly one handler.
        when (action) {
            is PlayerAction.SetLocalVolume -> setLocalVolume(
                action,
            )
            is PlayerAction.SetRemoteVolume -> setRemoteVolume(
                action,
            )
            is PlayerAction.MuteLocal -> muteLocal()
            is PlayerAction.MuteRemote -> muteRemote()
            is PlayerAction.UnmuteLocal -> unmuteLocal()
            is PlayerAction.UnmuteRemote -> unmuteRemote()
            is PlayerAction.ForwardBufferLevel -> setForwardBufferLevel(
                action,
            )
            is PlayerAction.StartupThreshold -> setStartupThreshold(
                action,
            )
            is PlayerAction.RestartThreshold -> setRestartThreshold(
                action,
            )
            is PlayerAction.BackwardBufferLevel -> setBackwardBufferLevel(
                action,
            )
            is PlayerAction.AppInBackground -> setAppInBackground(
                action,
            )
            is PlayerAction.ConnectionStateAction -> setRemoteConnection(
                action,
            )
            is PlayerAction.Destroy -> destroy()
        }
    }

    // Setting a positive volume while muted also unmutes.
    private fun setLocalVolume(action: PlayerAction.SetLocalVolume) {
        // Example: muted at 40, SetLocalVolume(70) gives 70 unmuted; SetLocalVolume(0) or -5 while
        // muted gives 0 and stays muted; 150 becomes 100.
        if ((localVolume.value as VolumeState).muted && action.volume > 0) {
            localVolume.asMutable().update {
                VolumeState(
                    volume = action.volume.coerceIn(0..100),
                    muted = false,
                )
            }
        } else {
            // When the volume is not muted, or the requested volume is not positive, only the
            // level changes and muted keeps its value.
            localVolume.asMutable().update {
                it.copy(
                    volume = action.volume.coerceIn(0..100),
                )
            }
        }
    }

    // Setting a positive volume while muted also unmutes.
    private fun setRemoteVolume(action: PlayerAction.SetRemoteVolume) {
        // Follows the same rule as setLocalVolume, applied to remoteVolume.
        if ((remoteVolume.value as VolumeState).muted && action.volume > 0) {
            remoteVolume.asMutable().update {
                VolumeState(
                    volume = action.volume.coerceIn(0..100),
                    muted = false,
                )
            }
        } else {
            remoteVolume.asMutable().update {
                it.copy(
                    volume = action.volume.coerceIn(0..100),
                )
            }
        }
    }

    private fun setForwardBufferLevel(action: PlayerAction.ForwardBufferLevel) {
        // A zero or negative level is ignored, and the level and the thresholds stay as they were.
        if (action.value > 0) {
            forwardTargetBufferLevel.asMutable().update {
                return@update action.value
            }
            // Lower the thresholds if they no longer fit below the new forward buffer level.
            if ((startupThreshold.value as Double) > forwardBufferThreshold()) {
                startupThreshold.asMutable().update {
                    return@update forwardBufferThreshold()
                }
            }
            if ((restartThreshold.value as Double) > forwardBufferThreshold()) {
                restartThreshold.asMutable().update {
                    return@update forwardBufferThreshold()
                }
            }
        }
    }

    /**
     * The clamp uses the current forward level: with 50, a value of 60 becomes 49.5 and -1 becomes
     * 0.
     */
    private fun setStartupThreshold(action: PlayerAction.StartupThreshold) {
        startupThreshold.asMutable().update {
            action.value.coerceIn(
                0.0, forwardBufferThreshold()
            )
        }
    }

    /**
     * Uses the same clamp as the startup threshold.
     */
    private fun setRestartThreshold(action: PlayerAction.RestartThreshold) {
        restartThreshold.asMutable().update {
            action.value.coerceIn(
                0.0, forwardBufferThreshold()
            )
        }
    }

    private fun setBackwardBufferLevel(action: PlayerAction.BackwardBufferLevel) {
        // Negative values are ignored, but zero is accepted, whereas the forward level must be
        // positive.
        if (action.value >= 0) {
            backwardTargetBufferLevel.asMutable().update {
                return@update action.value
            }
        }
    }

    private fun setAppInBackground(action: PlayerAction.AppInBackground) {
        isAppInBackground.asMutable().update {
            return@update action.value
        }
    }

    /**
     * Switching to Connected makes activeVolume report remoteVolume instead of localVolume.
     */
    private fun setRemoteConnection(action: PlayerAction.ConnectionStateAction) {
        remoteConnection.asMutable().update {
            return@update action.value
        }
    }

    companion object {
        fun create(
            playerConfig: PlayerConfig,
        ): PlayerStateStore2 {
            // These values go through dispatch below, so the handlers' validation and clamping
            // apply to them.
            val forwardBufferLevel = playerConfig
                .bufferConfig
                .audioAndVideo
                .forwardDuration
            val startupThreshold = playerConfig
                .bufferConfig
                .startupThreshold
            val restartThreshold = playerConfig
                .bufferConfig
                .restartThreshold
            // Only the local mute state comes from the config; every other state starts from the
            // constructor defaults.
            val store = PlayerStateStore2(
                localVolume = ObservableStateImpl(
                    VolumeState(
                        volume = 100,
                        muted = playerConfig
                            .playbackConfig
                            .isMuted,
                    ),
                ),
            )

            // The order matters: the forward level goes first so that the thresholds are clamped
            // against the configured level. If the configured level is not positive, the level
            // stays at 50.
            store.dispatchAll(
                PlayerAction.ForwardBufferLevel(forwardBufferLevel),
                PlayerAction.StartupThreshold(startupThreshold),
                PlayerAction.RestartThreshold(restartThreshold),
            )

            return store
        }
    }
}
