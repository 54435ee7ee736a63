/*
 * Holds the top-level debug switch and logging settings and converts them to and from plain maps,
 * handing the logging part to DebugLogConfig.
 */
package com.valdano.top.auth.model

data class DebugConfig (
    var enabled: Boolean? = null,
    var logging: DebugLogConfig? = null,
) {
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let { map["enabled"] = it }
        logging?.let { map["logging"] = it.toMap() }
        return map
    }

    companion object {
        /**
         * A missing or non-Boolean "enabled" becomes false, not null, so a later toMap writes it
         * out.
         */
        fun fromMap(data: Map<*, *>): DebugConfig {
            return DebugConfig(
                enabled = (data["enabled"] as? Boolean) ?: false,
                logging = data["logging"]?.let { DebugLogConfig.fromMap(it as Map<*, *>)  },
            )
        }
    }
}
