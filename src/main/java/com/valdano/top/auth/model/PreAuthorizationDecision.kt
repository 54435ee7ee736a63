/*
 * Pairs a channel with whether it is authorized, and converts that pair to and from a bridge map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * Whether a channel would be authorized.
 */
data class PreAuthorizationDecision(
    val channel: String,
    val authorized: Boolean,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("channel" to channel, "authorized" to authorized)

    companion object : BridgeDeserializable<PreAuthorizationDecision> {
        // The channel is required. A missing or non-boolean authorized reads as false, so a
        // malformed entry never counts as authorized.
        override fun deserialized(map: Map<String, Any?>?): PreAuthorizationDecision? {
            map ?: return null
            return PreAuthorizationDecision(
                channel = map["channel"] as? String ?: return null,
                authorized = map["authorized"] as? Boolean ?: false,
            )
        }
    }
}
