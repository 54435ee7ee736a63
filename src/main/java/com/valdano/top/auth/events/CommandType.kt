/*
 * Defines a closed set of command results that arrive over the bridge as maps, each carrying an
 * AuthEventType and one required payload. Each companion turns a map into its class. It yields
 * null when the map is null or its payload cannot be deserialized, and otherwise falls back to a
 * fixed type when the "type" entry gives none.
 */
package com.valdano.top.auth.events

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.model.AuthAnalyticsEvent
import com.valdano.top.auth.model.UIConfiguration

sealed class CommandType {

    class PresentPickerResult(
        val configuration: UIConfiguration,
        override var type: AuthEventType,
    ) : CommandType(), AuthEventResult {
        companion object : BridgeDeserializable<PresentPickerResult> {
            /**
             * The `return null` inside the let lambda is a non-local return from deserialized, so
             * a configuration that UIConfiguration.deserialized rejects makes the whole result
             * null instead of a partial object.
             */
            override fun deserialized(`object`: Map<String, Any?>?) : PresentPickerResult? {
                // Example: a map with a valid "configuration" and no "type" gives a result typed
                // PRESENT_PICKER; a non-string "type" casts to null and gets the same default.
                return `object`?.let { map ->
                    PresentPickerResult(
                        configuration = UIConfiguration.deserialized(map["configuration"] as? Map<String, Any>) ?: return null,
                        type = AuthEventType.getValue(map["type"] as? String) ?: AuthEventType.PRESENT_PICKER
                    )
                }
            }
        }
    }

    class PresentRegCodeResult(
        val configuration: UIConfiguration,
        override var type: AuthEventType
    ) : CommandType(), AuthEventResult {
        companion object : BridgeDeserializable<PresentRegCodeResult> {
            /**
             * Same scheme as PresentPickerResult, with PRESENT_REGCODE as the fallback type.
             */
            override fun deserialized(`object`: Map<String, Any?>?) : PresentRegCodeResult? {
                return `object`?.let { map ->
                    PresentRegCodeResult(
                        configuration = UIConfiguration.deserialized(map["configuration"] as? Map<String, Any>) ?: return null,
                        type = AuthEventType.getValue(map["type"] as? String) ?: AuthEventType.PRESENT_REGCODE
                    )
                }
            }
        }
    }

    class AuthAnalyticsResult(
        val event: AuthAnalyticsEvent,
        override var type: AuthEventType
    ) : CommandType(), AuthEventResult {
        companion object : BridgeDeserializable<AuthAnalyticsResult> {
            /**
             * The payload is read from the "event" key rather than "configuration", and the
             * fallback type is ANALYTICS_EVENT.
             */
            override fun deserialized(`object`: Map<String, Any?>?) : AuthAnalyticsResult? {
                return `object`?.let { map ->
                    AuthAnalyticsResult(
                        event = AuthAnalyticsEvent.deserialized(map["event"] as? Map<String, Any>) ?: return null,
                        type = AuthEventType.getValue(map["type"] as? String) ?: AuthEventType.ANALYTICS_EVENT
                    )
                }
            }
        }
    }
}
