/*
 * Converts debug logging settings to and from loosely typed maps. A round trip is lossy: fromMap
 * turns a missing enabled flag into false and keeps only the levels set to true.
 */
package com.valdano.top.player.config

import com.valdano.top.std.logger.LogMessage

data class DebugLogConfig(
    val enabled: Boolean?,
    val allowedLevels: Map<LogMessage.Level, Boolean>? = null,
    val categories: Map<String, Boolean>? = null
) {
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        enabled?.let { map["enabled"] = it }
        // Each level key is written as its lowercase name, except Warning, which is written as
        // "warn".
        allowedLevels?.let { levels ->
            map["levels"] = levels.mapKeys { (level, _) ->
                when(level.toString().lowercase()) {
                    "warning" -> "warn"
                    else -> level.toString().lowercase()
                }
            }
        }
        categories?.let { map["categories"] = it }
        return map
    }

    companion object {
        fun fromMap(data: Map<*, *>): DebugLogConfig {
            val enabledValue = (data["enabled"] as? Boolean) ?: false
            // Each true entry has its first letter uppercased before valueOf, so "debug" becomes
            // "Debug". A non-string key or an unknown name is dropped in the catch.
            val levelsMap = (data["levels"] as? Map<*, *>)?.let { mapData ->
                mapData.mapNotNull { (key, value) ->
                    if (value as Boolean) {
                        try {
                            val levelString = (key as String).let {
                                it.replaceFirstChar { first -> first.uppercaseChar() }
                            }
                            LogMessage.Level.valueOf(levelString) to value
                        } catch (e: Exception) {
                            null
                        }
                    } else null
                }
            }

            // The cast checks only that categories is a map; its keys and values are not checked.
            @Suppress("UNCHECKED_CAST")
            val categoriesMap = data["categories"] as? Map<String, Boolean>

            return DebugLogConfig(
                enabled = enabledValue,
                allowedLevels = levelsMap?.toMap(),
                categories = categoriesMap
            )
        }
    }
}
