/*
 * Holds one log record: its text, context strings, creation time, optional payload and severity
 * level. Level maps each severity to a raw string and offers two preset maps of which levels are
 * allowed.
 */
package com.valdano.top.std.logger

import java.util.Date

class LogMessage(
    var text: String,
    var context: String,
    var contextDetail: String,
    var timestamp: Date  = Date(),
    var payload: HashMap<String, Any>?,
    var level: Level = Level.Verbose,
) {
    enum class Level(private val rawValue: String) {
        Error("error"),
        Warning("warn"),
        Info("info"),
        Debug("debug"),
        Verbose("verbose");

        companion object {
            /**
             * Enables every level, while default below turns off Debug and Verbose.
             */
            val all = mapOf(
                Error to true,
                Warning to true,
                Info to true,
                Debug to true,
                Verbose to true
            )

            /**
             * Matching is exact and case-sensitive, so "warning" or "ERROR" falls back to Info, as
             * any unknown string does.
             */
            fun from(rawString: String): Level = when(rawString) {
                "error" -> Error
                "warn" -> Warning
                "info"  -> Info
                "debug"   -> Debug
                "verbose" -> Verbose
                else -> Info
            }

            val default = mapOf(
                Error to true,
                Warning to true,
                Info to true,
                Debug to false,
                Verbose to false
            )
        }
    }
}
