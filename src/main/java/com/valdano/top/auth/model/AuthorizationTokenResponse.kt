/*
 * Carries a channel and its media token across the bridge as a two-key map, and rebuilds the pair
 * from such a map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * The media token issued for a channel.
 */
data class AuthorizationTokenResponse(
    val channel: String,
    val token: String,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("channel" to channel, "token" to token)

    companion object : BridgeDeserializable<AuthorizationTokenResponse> {
        // Gives null for a null map or for a missing or non-string channel or token; any extra
        // keys are ignored.
        override fun deserialized(map: Map<String, Any?>?): AuthorizationTokenResponse? {
            map ?: return null
            return AuthorizationTokenResponse(
                channel = map["channel"] as? String ?: return null,
                token = map["token"] as? String ?: return null,
            )
        }
    }
}
