package com.valdano.top.auth.bridge

/**
 * A command sent over the bridge: a method and its arguments.
 */
interface BridgeCommand<M> : BridgeSerializable {
    val method: M
    val argMap: Map<String, Any?>?
}
