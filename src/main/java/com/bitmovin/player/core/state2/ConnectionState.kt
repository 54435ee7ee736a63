package com.bitmovin.player.core.state2

/**
 * The state of the player's connection to a remote (cast) receiver.
 */
enum class ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting,
}
