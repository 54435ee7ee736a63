/*
 * Holds the setup for an auth session and converts it to and from the bridge's map form.
 * serialized flattens the enums to their value strings and nests debug and device info as maps.
 * deserialized rebuilds the object, returns null when a required field is missing or mistyped, and
 * fills defaults for the rest.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * serviceAppId and softwareStatement are nullable here, but deserialized requires both, so only
 * directly built instances can hold null in them.
 */
data class AuthConfig(
    val platform: String,
    val mvpdConfigURL: String,
    val serviceAppId: String?,
    val softwareStatement: String?,
    val brand: String,
    val helpURL: String?,
    val ecid: String?,
    val environment: Environment,
    val registrationURL: String?,
    var authType: AuthType = AuthType.CLIENTFUL,
    val pollingInterval: Double? = null,
    var debugConfig: DebugConfig? = null,
    var deviceInfo: DeviceInfo? = DeviceInfo(),
    var redirectUri: String? = null
): BridgeSerializable {

    /**
     * Null optional fields stay in the map as null entries rather than being dropped, so every key
     * is always present.
     */
    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "platform" to platform,
            "mvpdConfigURL" to mvpdConfigURL,
            "serviceAppId" to serviceAppId,
            "softwareStatement" to softwareStatement,
            "brand" to brand,
            "helpURL" to helpURL,
            "ecid" to ecid,
            "environment" to environment.value,
            "registrationURL" to registrationURL,
            "authType" to authType.value,
            "pollingInterval" to pollingInterval,
            "debugConfig" to debugConfig?.toMap(), // nested json
            "deviceInfo" to deviceInfo?.serialized(),
            "redirectUri" to redirectUri
        )
    }

    override fun toString(): String {
        return serialized().toString()
    }

    companion object: BridgeDeserializable<AuthConfig> {
        /**
         * Reading with as? turns a wrongly typed value into null, so a non-string brand counts as
         * missing and yields null. pollingInterval is kept only when it is a Double, so an integer
         * such as 5 becomes null.
         */
        override fun deserialized(`object`: Map<String, Any?>?) : AuthConfig? {
            // platform falls back to "android" and authType to CLIENTFUL when absent. An absent
            // deviceInfo gets a fresh DeviceInfo(), so it differs from an explicit null.
            return `object`?.let {
                // debugConfig and deviceInfo use hard casts, so a present value that is not a Map
                // throws ClassCastException rather than making the result null.
                AuthConfig(
                    platform = it["platform"] as? String ?: "android",
                    mvpdConfigURL = it["mvpdConfigURL"] as? String ?: return@deserialized null,
                    serviceAppId = it["serviceAppId"] as? String ?: return@deserialized null,
                    softwareStatement = it["softwareStatement"] as? String ?: return@deserialized null,
                    brand = it["brand"] as? String ?: return@deserialized null,
                    helpURL = it["helpURL"] as? String,
                    ecid = it["ecid"] as? String,
                    environment = Environment.getValue(it["environment"] as? String) ?: return@deserialized null,
                    registrationURL = it["registrationURL"] as? String,
                    authType = AuthType.getValue(it["authType"] as? String) ?: AuthType.CLIENTFUL,
                    pollingInterval = it["pollingInterval"] as? Double,
                    debugConfig = it["debugConfig"]?.let { debugConfig -> DebugConfig.fromMap(debugConfig as Map<String, Any>) },
                    deviceInfo = if (it["deviceInfo"] != null) DeviceInfo.deserialized(it["deviceInfo"] as Map<String, Any>) else DeviceInfo(),
                    redirectUri = it["redirectUri"] as? String
                )
            }
        }
    }
}
