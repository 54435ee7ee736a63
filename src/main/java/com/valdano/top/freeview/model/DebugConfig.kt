/*
 * Converts debug settings between a loose map and typed fields, and DebugLogConfig reads the log
 * settings from the same map.
 */
package com.valdano.top.freeview.model

data class DebugConfig(
    var enabled: Boolean? = null,
    var logging: DebugLogConfig? = null,
) {
    companion object {
        fun fromMap(data: Map<*, *>): DebugConfig {
            val enabled = data.get("enabled") as? Boolean ?: false
            val logging = DebugLogConfig.fromMap(data)
            return DebugConfig(enabled, logging)
        }
    }

    fun toMap(): Map<String, Any> {
        val data: MutableMap<String, Any> = mutableMapOf()
        enabled?.let { data["enabled"] = it }
        // Logging's own "enabled" key replaces the one set above.
        logging?.toMap()?.apply { data.putAll(this) }
        return data
    }
}
