/*
 * Carries the per-channel pre-authorization decisions over the bridge as a list of maps.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class PreAuthorizationResponse(
    val decisions: List<PreAuthorizationDecision>,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("decisions" to decisions.map { it.serialized() })

    companion object : BridgeDeserializable<PreAuthorizationResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun deserialized(map: Map<String, Any?>?): PreAuthorizationResponse? {
            // Gives null when decisions is missing or not a list. Entries that deserialize to
            // null, such as one without a channel, are skipped rather than failing the whole
            // response.
            val decisions = map?.get("decisions") as? List<Map<String, Any?>> ?: return null
            return PreAuthorizationResponse(decisions.mapNotNull { PreAuthorizationDecision.deserialized(it) })
        }
    }
}
