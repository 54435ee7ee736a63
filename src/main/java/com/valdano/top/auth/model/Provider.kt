/*
 * Describes a TV provider by id, display name and optional logo URL, converts it to and from a
 * bridge map, and prints as that map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * A TV provider (MVPD) as listed in the MVPD configuration.
 */
data class Provider(
    val id: String,
    val displayName: String,
    val logoURL: String? = null,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf(
        "id" to id,
        "displayName" to displayName,
        "logoURL" to logoURL,
    )

    /**
     * Prints the bridge map, so logs show the same keys the bridge uses.
     */
    override fun toString(): String = serialized().toString()

    companion object : BridgeDeserializable<Provider> {
        // Only id is required. A missing displayName falls back to the id, so a map holding only
        // id "x" becomes Provider("x", "x", null).
        override fun deserialized(map: Map<String, Any?>?): Provider? {
            map ?: return null
            val id = map["id"] as? String ?: return null
            return Provider(
                id = id,
                displayName = map["displayName"] as? String ?: id,
                logoURL = map["logoURL"] as? String,
            )
        }
    }
}
