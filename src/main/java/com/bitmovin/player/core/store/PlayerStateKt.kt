/*
 * Extension helpers for PlayerStateStore2: a cast to a writable state value, sequential dispatch
 * of several actions, and selection of the volume currently in effect.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.state2.VolumeState

internal fun <T> StateValue<T>.asMutable(): MutableStateValue<T> = this as MutableStateValue<T>

internal fun PlayerStateStore2.dispatchAll(vararg actions: PlayerAction) {
    for (action in actions) {
        this.dispatch(action)
    }
}

internal fun PlayerStateStore2.activeVolume(): VolumeState {
    // Only Connected selects the remote volume; any other connection state falls back to the local
    // one.
    val volume = if (remoteConnection.value == ConnectionState.Connected) {
        remoteVolume
    } else {
        localVolume
    }
    return volume.value as VolumeState
}
