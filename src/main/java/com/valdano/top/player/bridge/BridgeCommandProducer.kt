package com.valdano.top.player.bridge

/** A command that is sent over the bridge as one BridgeCommand (method and arguments). */
interface BridgeCommandProducer {
    fun toBridgeCommand(): BridgeCommand
}
