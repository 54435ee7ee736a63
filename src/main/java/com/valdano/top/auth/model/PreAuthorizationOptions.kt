/*
 * Options for a pre-authorization request, carried over the bridge as a one-key map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class PreAuthorizationOptions(
    val forceRefresh: Boolean = false,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("forceRefresh" to forceRefresh)

    companion object : BridgeDeserializable<PreAuthorizationOptions> {
        // Any non-null map yields options; forceRefresh is false when it is absent or not a
        // boolean.
        override fun deserialized(map: Map<String, Any?>?): PreAuthorizationOptions? {
            map ?: return null
            return PreAuthorizationOptions(map["forceRefresh"] as? Boolean ?: false)
        }
    }
}
