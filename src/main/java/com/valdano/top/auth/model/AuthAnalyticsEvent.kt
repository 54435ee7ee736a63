/*
 * Carries one analytics event's name and optional data, converting it to and from the map form
 * used across the bridge.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * Auth analytics event
 * @property name the name of the event
 * @property data the data associated with the event, optional
 */
data class AuthAnalyticsEvent(
    override val name: String,
    override val data: Map<String, Any>?
) : BridgeSerializable, AuthAnalyticsEventRepresentable {

    /**
     * A null data still appears as a "data" entry, so the map always holds both keys.
     */
    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "name" to name,
            "data" to data
        )
    }

    override fun toString(): String {
        return serialized().toString()
    }

    companion object : BridgeDeserializable<AuthAnalyticsEvent> {
        /**
         * A missing or non-string "name" returns null from deserialized. A non-map "data" becomes
         * null instead of failing, and because generics are erased, the cast checks only that it
         * is a Map, not its key or value types.
         */
        override fun deserialized(`object`: Map<String, Any?>?) : AuthAnalyticsEvent? {
            return `object`?.let {
                AuthAnalyticsEvent(
                    name = it["name"] as? String ?: return@deserialized null,
                    data = it["data"] as? Map<String, Any>
                )
            }
        }
    }
}
