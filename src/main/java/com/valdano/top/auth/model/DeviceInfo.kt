/*
 * Describes a device by its manufacturer, model and OS version for the bridge; DeviceInfo() with
 * no arguments reads all three from android.os.Build.
 */
package com.valdano.top.auth.model

import android.os.Build
import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * The device the sign-in runs on; defaults to this device's build values.
 */
data class DeviceInfo(
    val manufacturer: String? = Build.MANUFACTURER,
    val model: String? = Build.MODEL,
    val osVersion: String? = Build.VERSION.RELEASE,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf(
        "manufacturer" to manufacturer,
        "model" to model,
        "osVersion" to osVersion,
    )

    companion object : BridgeDeserializable<DeviceInfo> {
        // Never rejects a non-null map. All three fields are passed explicitly, so a missing or
        // non-string field becomes null, not the Build default.
        override fun deserialized(map: Map<String, Any?>?): DeviceInfo? {
            map ?: return null
            return DeviceInfo(map["manufacturer"] as? String, map["model"] as? String, map["osVersion"] as? String)
        }
    }
}
