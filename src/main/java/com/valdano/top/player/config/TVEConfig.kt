/*
 * Holds an optional enabled flag and trap duration and round-trips them through a map keyed by the
 * property names.
 */
package com.valdano.top.player.config

data class TVEConfig(
    val enabled: Boolean? = null,
    val trapDuration: Number? = null,
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            enabled?.let { put("enabled", it) }
            trapDuration?.let { put("trapDuration", it) }
        }
    }
    companion object {
        fun fromMap(data: Map<*, *>?): TVEConfig? {
            // A null map yields a null config, while a map missing both keys yields a config with
            // both fields null.
            if (data == null) return null
            return TVEConfig(
                enabled = data["enabled"] as? Boolean,
                trapDuration = data["trapDuration"] as? Number,
            )
        }
    }
}
