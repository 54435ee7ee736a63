/*
 * Defines the closed set of responses an auth engine sends across a bridge. Each response flattens
 * itself into a string-keyed map with serialized(). Metadata, navigation URL and SSO status
 * responses can also be rebuilt from such a map by their companion deserializers, so those key
 * names must match in both directions. Enum-backed fields are sent as their string value rather
 * than the enum itself.
 */
package com.valdano.top.auth.engine.events

import com.adobe.adobepass.accessenabler.models.Event
import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable
import com.valdano.top.auth.model.PreAuthorizationDecision
import com.valdano.top.auth.model.SSOStatus
import com.valdano.top.auth.model.TrackingEventType
import java.io.Serializable

/**
 * Because the class is sealed, every subtype is declared here, so a when over
 * AuthEngineResponseType can be exhaustive without an else branch.
 */
sealed class AuthEngineResponseType {

    class AuthenticatedStatusResponse(
        val isAuthenticated: Boolean,
        val info: String?
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            return mapOf("isAuthenticated" to isAuthenticated, "info" to info)
        }
    }

    class DisplayProviderDialogResponse(
        val mvpdIds: List<String>
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            return mapOf("mvpdIds" to mvpdIds)
        }
    }

    data class MetadataStatusResponse(
        val key: String,
        val args: Map<String, String>?,
        val encrypted: Boolean,
        val value: Any? = null
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            return mapOf("key" to key, "args" to args, "encrypted" to encrypted, "value" to value)
        }

        /**
         * Logging shows the same map the bridge receives, including a null value.
         */
        override fun toString(): String {
            return serialized().toString()
        }

        companion object : BridgeDeserializable<MetadataStatusResponse> {
            // "key" and "encrypted" are required; a missing value fails the cast
            override fun deserialized(map: Map<String, Any?>?): MetadataStatusResponse? {
                if (map == null) return null
                val key = map["key"] as String
                @Suppress("UNCHECKED_CAST")
                val args = map["args"] as? Map<String, String>
                val encrypted = map["encrypted"] as Boolean
                // The value is kept untyped and written back under the same key, so a
                // serialize-then-deserialize round trip preserves it.
                val value = map["value"]
                return MetadataStatusResponse(key, args, encrypted, value)
            }
        }
    }

    class NavigationURLResponse(
        val url: String,
        val handler: NavigationURLHandler,
    ): AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            // The handler goes out as its string, so WEB_VIEW becomes "WebView", which getValue
            // maps back to WEB_VIEW on the way in.
            return mapOf("url" to url, "handler" to handler.value)
        }

        override fun toString(): String {
            return serialized().toString()
        }

        companion object : BridgeDeserializable<NavigationURLResponse> {
            // Unknown or missing handlers fall back to the Chrome custom tab
            override fun deserialized(map: Map<String, Any?>?): NavigationURLResponse? {
                if (map == null) return null
                // Unlike the metadata deserializer, a missing or non-string url yields null
                // instead of throwing.
                val url = map["url"] as? String ?: return null
                val handler = NavigationURLHandler.getValue(map["handler"] as? String)
                    ?: NavigationURLHandler.CUSTOM_CHROME_TAB
                return NavigationURLResponse(url, handler)
            }
        }

        enum class NavigationURLHandler(val value: String) : Serializable {
            WEB_VIEW("WebView"),
            CUSTOM_CHROME_TAB("ChromeCustomTab"),
            ;

            companion object {
                /**
                 * Matching is done on the wire strings, not the enum names: "ChromeCustomTab"
                 * gives CUSTOM_CHROME_TAB, while "WEB_VIEW" or null gives null.
                 */
                fun getValue(value: String?) = when (value) {
                    WEB_VIEW.value -> WEB_VIEW
                    CUSTOM_CHROME_TAB.value -> CUSTOM_CHROME_TAB
                    else -> null
                }
            }
        }
    }

    class PreauthorizedResourcesResponse(
        val decisions: ArrayList<PreAuthorizationDecision>
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            // Each decision is converted through its own serialized(), so the bridge receives a
            // list of maps rather than model objects.
            return mapOf("decisions" to decisions.map { decision -> decision.serialized() })
        }
    }

    class SSOStatusResponse(
        val status: SSOStatus
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            return mapOf("status" to status.value)
        }

        override fun toString(): String {
            return serialized().toString()
        }

        companion object : BridgeDeserializable<SSOStatusResponse> {
            override fun deserialized(map: Map<String, Any?>?): SSOStatusResponse? {
                if (map == null) return null
                // A missing status, or one that SSOStatus.getValue does not recognise, makes the
                // whole response null instead of raising an error.
                val status = SSOStatus.getValue(map["status"] as? String) ?: return null
                return SSOStatusResponse(status)
            }
        }
    }

    class SelectedProviderResponse(
        val providerId: String?
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            // mapOf keeps a key whose value is null, so "providerId" is always present, even when
            // no provider is selected.
            return mapOf("providerId" to providerId)
        }
    }

    class SetRequestorResponse(
        val status: Boolean
    ) : AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            // The status flag is sent unchanged under "status".
            return mapOf("status" to status)
        }
    }

    class SetTokenResponse (
        val channel: String?,
        val token: String?
        ): AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            return mapOf("channel" to channel, "token" to token)
        }
    }

    class StatusResponse(
        val errorId: String?,
        val level: String?,
        val message: String?
    ): AuthEngineResponseType(), BridgeSerializable {

        override fun serialized(): Map<String, Any?> {
            // All three fields may be null, and each key is still sent with a null value.
            return mapOf("errorId" to errorId, "level" to level, "message" to message)
        }
    }

    class TokenRequestFailedResponse(
        val resource: String?,
        val errorCode: String?,
        val errorDescription: String?
    ): AuthEngineResponseType(), BridgeSerializable {

        // The resource is sent under the "channel" key
        override fun serialized(): Map<String, Any?> {
            return mapOf(
                "channel" to resource,
                "errorCode" to errorCode,
                "errorDescription" to errorDescription
            )
        }
    }

    /**
     * event is a plain constructor parameter, not a property, so only its type is read during
     * construction and the Event itself is not kept.
     */
    class TrackingDataResponse(
        event: Event,
        val trackingData: ArrayList<String>?
    ): AuthEngineResponseType(), BridgeSerializable {

        // Maps the numeric Adobe event type to the tracking event type
        val trackingDataEvent = when (event.type) {
            0 -> TrackingEventType.AUTHENTICATION_DETECTION
            1 -> TrackingEventType.AUTHORIZATION_DETECTION
            2 -> TrackingEventType.MVPD_SELECTION
            else -> {
                // Any other type, for example 3, maps to UNSUPPORTED rather than failing, so
                // unknown engine events still produce a response.
                TrackingEventType.UNSUPPORTED
            }
        }

        override fun serialized(): Map<String, Any?> {
            // trackingData may be null and is passed through as is. Only the event's string value
            // goes out, not the enum.
            return mapOf("trackingDataEvent" to trackingDataEvent.value, "trackingData" to trackingData)
        }
    }
}
