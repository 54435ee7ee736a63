package com.valdano.top.freeview.bridge

/**
 * Rebuilds a value from its bridge map; null when the map does not describe one.
 */
interface BridgeDeserializable<T> {
    fun deserialized(map: Map<String, Any?>?): T?
}
