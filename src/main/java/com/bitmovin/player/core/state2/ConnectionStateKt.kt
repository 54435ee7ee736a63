/*
 * Puts ConnectionState values into two overlapping pairs of states; Connected belongs to both
 * pairs.
 */
package com.bitmovin.player.core.state2

internal val ConnectionState.isConnectedOrDisconnecting: Boolean
    get() {
        return this == ConnectionState.Connected || this == ConnectionState.Disconnecting
    }

internal val ConnectionState.isConnectedOrConnecting: Boolean
    get() {
        return this == ConnectionState.Connected || this == ConnectionState.Connecting
    }
