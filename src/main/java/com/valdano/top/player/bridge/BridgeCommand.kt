/*
 * Holds a method name and its argument map for one bridge call.
 */
package com.valdano.top.player.bridge

data class BridgeCommand(
    val method: String,
    val argMap: Map<String, Any?> = mapOf()
)
