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
