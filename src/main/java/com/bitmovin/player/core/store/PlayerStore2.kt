package com.bitmovin.player.core.store

import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.state2.VolumeState

/**
 * The player's store is PlayerStateStore2; the player reads its state through getState() under
 * the names below.
 */
internal typealias PlayerStore2 = PlayerStateStore2

internal fun PlayerStateStore2.getState(): PlayerStateStore2 = this

internal val PlayerStateStore2.connectionState: StateValue<ConnectionState> get() = remoteConnection

internal val PlayerStateStore2.localVolumeState: StateValue<VolumeState> get() = localVolume

internal val PlayerStateStore2.remoteVolumeState: StateValue<VolumeState> get() = remoteVolume

/** The volume that applies now: the remote one while a cast session is connected. */
internal val PlayerStateStore2.volumeState: VolumeState get() = activeVolume()

/** The store as the volume handler reads it (store.playerState.volume). */
internal val PlayerStateStore2.playerState: PlayerStateView get() = PlayerStateView(this)

internal class PlayerStateView(private val store: PlayerStateStore2) {
    /** The volume that applies when read: the remote one while a cast session is connected, else the local one. */
    val volume: StateValue<VolumeState>
        get() = if (store.remoteConnection.value == ConnectionState.Connected) store.remoteVolume else store.localVolume

    val connectionState: StateValue<ConnectionState> get() = store.remoteConnection
}

/** The store as the cast session controller reads it (store.state.volume, store.state.connectionState). */
internal val PlayerStateStore2.state: PlayerStateView get() = playerState

/** The store under the name the cast session handler gives it. */
internal typealias PlayerStore = PlayerStateStore2
