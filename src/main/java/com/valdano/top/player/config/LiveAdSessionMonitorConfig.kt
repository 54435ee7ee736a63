/*
 * Carries an enabled flag and a timeout, written to a map without null entries and read back from
 * one with type-checked casts.
 */
package com.valdano.top.player.config

data class LiveAdSessionMonitorConfig(
    val enabled: Boolean? = null,
    val timeout: Number? = null
) {
    fun toMap(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        enabled?.let { result["enabled"] = it }
        timeout?.let { result["timeout"] = it }
        return result
    }

    companion object {
        @Suppress("unused")
        fun fromMap(data: Map<*, *>?): LiveAdSessionMonitorConfig? {
            if (data == null) return null
            // A value of the wrong type reads as null instead of throwing.
            return LiveAdSessionMonitorConfig(
                enabled = data["enabled"] as? Boolean,
                timeout = data["timeout"] as? Number
            )
        }
    }
}
