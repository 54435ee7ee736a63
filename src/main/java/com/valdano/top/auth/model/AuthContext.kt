/*
 * Holds a snapshot of the authenticated provider, the authentication state and a hash id, and
 * converts it to and from a string-keyed map for the bridge. serialized() nests the provider's own
 * map and stores the state as its value, deserialized() reads that shape back, and toString()
 * prints the serialized map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class AuthContext(
    val authenticatedProvider: Provider?,
    val authenticatedState: AuthenticatedState,
    val adobeHashId: String?,
) : BridgeSerializable {
    /**
     * This is true only for the AUTHENTICATED state; every other state counts as not
     * authenticated.
     */
    val isAuthenticated: Boolean
        get() = authenticatedState == AuthenticatedState.AUTHENTICATED

    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "authenticatedProvider" to authenticatedProvider?.serialized(),
            "authenticatedState" to authenticatedState.value,
            "adobeHashId" to adobeHashId,
        )
    }

    companion object : BridgeDeserializable<AuthContext> {
        /**
         * A null map gives null, and each entry with the wrong type is cast to null before it
         * reaches Provider.deserialized or AuthenticatedState.getValue.
         */
        override fun deserialized(map: Map<String, Any?>?): AuthContext? {
            if (map == null) return null
            return AuthContext(
                authenticatedProvider = Provider.deserialized(map["authenticatedProvider"] as? Map<String, Any>),
                authenticatedState = AuthenticatedState.getValue(map["authenticatedState"] as? String),
                adobeHashId = map["adobeHashId"] as? String
            )
        }
    }

    override fun toString(): String {
        return serialized().toString()
    }
}
