/*
 * A mutable settings record that holds an optional context list, per-category and per-level
 * switches, and an overall enabled flag.
 */
package com.valdano.top.std.logger

data class LogConfig(
    var context: List<String>? = null,
    var categories: MutableMap<String, Boolean> = mutableMapOf(),
    var allowedLevels: MutableMap<LogMessage.Level, Boolean> = mutableMapOf(),
    var enabled: Boolean
) {
    companion object {
        /**
         * A single shared disabled instance with no categories and a mutable copy of the level
         * defaults. Changes to its var fields are seen wherever it is read.
         */
        val defaultGlobal: LogConfig = LogConfig(
            categories = mutableMapOf(),
            allowedLevels = LogMessage.Level.default.toMutableMap(),
            enabled = false)
    }
}
