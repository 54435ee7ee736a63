/*
 * Carries the app id, environment, key, optional fingerprint and debug settings across the bridge
 * as a map. deserialized builds the config from a map. serialized writes the same keys back, with
 * the debug settings nested as DebugConfig.toMap output.
 */
package com.valdano.top.freeview.model

import com.valdano.top.freeview.bridge.BridgeDeserializable
import com.valdano.top.freeview.bridge.BridgeSerializable

data class FreeViewConfig (
    val appId: String,
    val environment: FreeViewEnvironment,
    val key: String,
    val fingerprint: String?,
    var debugConfig: DebugConfig? = null,

    ): BridgeSerializable {

    companion object: BridgeDeserializable<FreeViewConfig> {

        override fun deserialized(map: Map<String, Any?>?): FreeViewConfig? {

            map?.let {
                // A missing or non-String appId or key makes the whole result null, while a
                // missing or unknown environment falls back to PROD.
                val appId = it["appId"] as? String ?: return null
                val environment = FreeViewEnvironment.getValue(it["environment"] as? String)
                    ?: FreeViewEnvironment.PROD
                val key = it["key"] as? String ?: return null
                val fingerprint = it["fingerprint"] as? String
                val debugConfig = when {
                    // A non-null "debug" entry only decides whether debug settings are built;
                    // DebugConfig.fromMap then reads from the whole config map.
                    map.get("debug") != null -> {
                        DebugConfig.fromMap(map)
                    }
                    else -> {
                        null
                    }
                }

                return FreeViewConfig(
                    appId,
                    environment,
                    key,
                    fingerprint,
                    debugConfig
                    )

            } ?: run {
                return null
            }
        }
    }

    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "appId" to appId,
            "key" to key,
            "environment" to environment.value,
            "fingerprint" to fingerprint,
            "debug" to debugConfig?.toMap()
        )
    }

    override fun toString(): String {
        return serialized().toString()
    }

}
