/*
 * Describes log filtering as a master switch plus per-level and per-category flags, and converts
 * it to and from maps. Level keys differ between the two sides: the map uses lowercase names with
 * "warn", while the model uses LogMessage.Level values, so toMap and fromMap each rewrite the key.
 */
package com.valdano.top.auth.model

import com.valdano.top.std.logger.LogMessage

data class DebugLogConfig (
    var enabled: Boolean? = null,
    var allowedLevels: Map<LogMessage.Level, Boolean>? = null,
    var categories: Map<String, Boolean>? = null
){

    /**
     * Fields that are null are left out of the map rather than written with null values.
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let { map["enabled"] = it }
        allowedLevels?.let {
            val levels = mutableMapOf<String, Boolean>()
            it.forEach { entry ->
                // level names are written lowercase, with "warning" shortened to "warn"
                var key = entry.key.toString().lowercase()
                if(key == "warning"){
                    key = "warn"
                }
                levels[key] = entry.value
            }
            map["levels"] = levels
        }
        categories?.let { map["categories"] = it }
        return map
    }

    companion object {
        fun fromMap(data: Map<*, *>): DebugLogConfig {
            return DebugLogConfig(
                enabled = (data["enabled"] as? Boolean) ?: false,
                allowedLevels = (data["levels"] as? Map<*, *>)?.let {
                    // Only entries whose flag is true are kept; a false flag yields null, which
                    // mapNotNull drops.
                    it.mapNotNull { entry ->
                        if (entry.value as Boolean) {
                            try {
                                var key = entry.key as String
                                key = key.replaceFirstChar { char -> char.uppercaseChar() }
                                if(key == "Warn"){
                                    key = "Warning"
                                }
                                // Here "warn" has become "Warning"; valueOf throws for a name with
                                // no matching level, and the catch turns that into null, so
                                // unknown names are skipped.
                                val level = LogMessage.Level.valueOf(key)
                                level to (entry.value as Boolean)
                            } catch (_: Exception) {
                                null
                            }
                        } else {
                            null
                        }
                    }.toMap()
                },
                categories = data["categories"] as? Map<String, Boolean>
            )
        }
    }
}
