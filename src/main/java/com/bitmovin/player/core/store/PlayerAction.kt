/*
 * The actions are plain values for the store to match on. Data classes carry the new value of one
 * setting, and objects mark a change that needs no data. Separate local and remote variants keep
 * the device's volume and the cast receiver's volume apart.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.core.state2.ConnectionState

/**
 * What the player's store (PlayerStateStore2.dispatch) is asked to change.
 */
internal sealed class PlayerAction : Action() {
    data class SetLocalVolume(val volume: Int) : PlayerAction()
    data class SetRemoteVolume(val volume: Int) : PlayerAction()
    object MuteLocal : PlayerAction()
    object MuteRemote : PlayerAction()
    object UnmuteLocal : PlayerAction()
    object UnmuteRemote : PlayerAction()
    data class ForwardBufferLevel(val value: Double) : PlayerAction()
    data class BackwardBufferLevel(val value: Double) : PlayerAction()
    data class StartupThreshold(val value: Double) : PlayerAction()
    data class RestartThreshold(val value: Double) : PlayerAction()
    data class AppInBackground(val value: Boolean) : PlayerAction()
    data class ConnectionStateAction(val value: ConnectionState) : PlayerAction()
    object Destroy : PlayerAction()
}
