/*
 * Holds three optional prune-monitor settings and converts them to and from a map keyed by the
 * property names. toMap writes only the fields that are set, so passing its output to fromMap
 * restores the same values.
 */
package com.valdano.top.player.config

data class PruneMonitorConfig(
    val enabled: Boolean? = null,
    val slidingWindowThreshold: Number? = null,
    val slidingWindowBuffer: Number? = null,
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            enabled?.let { put("enabled", it) }
            slidingWindowThreshold?.let { put("slidingWindowThreshold", it) }
            slidingWindowBuffer?.let { put("slidingWindowBuffer", it) }
        }
    }
    companion object {
        fun fromMap(data: Map<*, *>?): PruneMonitorConfig? {
            // An entry of the wrong type, such as a string under "enabled", becomes null rather
            // than throwing.
            if (data == null) return null
            return PruneMonitorConfig(
                enabled = data["enabled"] as? Boolean,
                slidingWindowThreshold = data["slidingWindowThreshold"] as? Number,
                slidingWindowBuffer = data["slidingWindowBuffer"] as? Number,
            )
        }
    }
}
