/*
 * Parses and rebuilds log filter settings: a master flag, allowed log levels and per-category
 * switches. fromMap turns level names into enum constants and keeps only levels set to true. toMap
 * writes each level back as its lowercased toString(), so a round trip drops disabled levels.
 */
package com.valdano.top.freeview.model

import com.valdano.top.std.logger.LogMessage

data class DebugLogConfig(
    var enabled: Boolean?,
    var allowedLevels: Map<LogMessage.Level, Boolean>? = null,
    var categories: Map<String, Boolean>? = null,
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromMap(data: Map<*, *>): DebugLogConfig {
            val enabled = data.get("enabled") as? Boolean ?: false
            // Null when "levels" is absent or not a map; otherwise this holds only the levels that
            // are switched on.
            var levels: MutableMap<LogMessage.Level, Boolean>? = when {
                data.get("levels") as? Map<Any?, Any?> != null -> {
                    mutableMapOf<LogMessage.Level, Boolean>().apply {
                        (data["levels"] as Map<Any?,Any?>).forEach {
                            if(it.value as Boolean){
                                try {
                                    // Only the first letter is capitalized, so "debug" becomes
                                    // "Debug", and that must match a constant name exactly. An
                                    // unknown name makes valueOf throw, and that entry is skipped.
                                    val parsed = (it.key as String).replaceFirstChar { c -> c.uppercaseChar() }
                                    this[LogMessage.Level.valueOf(parsed)] = it.value as Boolean
                                } catch (e: Exception){
                                    // Do nothing
                                }
                            }
                        }
                    }
                }
                else -> {
                    null
                }
            }
            var categories: Map<String, Boolean>? = when {
                // The cast is unchecked, so its keys and values are not checked to be String and
                // Boolean here.
                data.get("categories") as? Map<String, Boolean> != null -> {
                    (data["categories"] as Map<String, Boolean>?)
                }
                else -> { null }
            }

            return DebugLogConfig(enabled, levels, categories)
        }
    }

    fun toMap(): Map<String, Any> {
        val data: MutableMap<String, Any> = mutableMapOf()
        this.enabled?.let { data["enabled"] = it }
        this.allowedLevels?.let {
            val lvls = mutableMapOf<String, Boolean>()
            it.forEach {
                lvls[it.key.toString().lowercase()] = it.value
            }
            data["levels"] = lvls
        }
        this.categories?.let { data["categories"] = it }
        return data
    }
}
