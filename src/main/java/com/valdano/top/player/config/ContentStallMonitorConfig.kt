/*
 * Carries the monitor's optional enabled flag to and from a bridge map; toMap leaves out a null
 * flag, and fromMap turns a non-Boolean value into null.
 */
package com.valdano.top.player.config

/** A monitor section of MonitorsConfig: whether the monitor runs. */
data class ContentStallMonitorConfig(
    val enabled: Boolean? = null,
) {
    fun toMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        enabled?.let { put("enabled", it) }
    }

    companion object {
        fun fromMap(data: Map<*, *>?): ContentStallMonitorConfig? {
            if (data == null) return null
            return ContentStallMonitorConfig(enabled = data["enabled"] as? Boolean)
        }
    }
}
