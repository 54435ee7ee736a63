/*
 * Defines a logger's contract: five per-level logging calls, ways to derive child and filtered
 * loggers, and the settings that decide whether anything is emitted.
 */
package com.valdano.top.std.logger

interface Logger {
    var enabled: Boolean
    /**
     * In LoggerImpl, second is the master on/off flag and first is the name filters are registered
     * under.
     */
    val source: Pair<String, Boolean>
    val context: String
    val contextDetail: String
    val filters: List<String>
    var canBeEnabled: Boolean
    val categories: Map<String, Boolean>
    var allowedLevels: Map<LogMessage.Level, Boolean>

    fun child(contextDetail: String): Logger;
    fun filter(criteria: String): Logger;
    /**
     * Every argument defaults to null, so callers pass only the settings they change.
     */
    fun updateConfig(
        allowedLevels: Map<LogMessage.Level, Boolean>? = null,
        categories: Map<String, Boolean>? = null,
        source: Pair<String, Boolean>? = null
    )

    // - MARK: Logging utilities
    fun debug(message: String, payload: HashMap<String, Any>? = null);
    fun error(message: String, payload: HashMap<String, Any>? = null);
    fun info(message: String, payload: HashMap<String, Any>? = null);
    fun verbose(message: String, payload: HashMap<String, Any>? = null);
    fun warning(message: String, payload: HashMap<String, Any>? = null);
}
