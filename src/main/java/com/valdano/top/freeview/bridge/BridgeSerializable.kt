package com.valdano.top.freeview.bridge

/**
 * A value that crosses the bridge as a map.
 */
interface BridgeSerializable {
    fun serialized(): Map<String, Any?>
}
