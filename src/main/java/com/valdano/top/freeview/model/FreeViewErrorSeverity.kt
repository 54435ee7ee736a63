/*
 * Pairs each severity with a lowercase name. getValue returns null for null or unmatched names,
 * which FreeViewError's deserialization turns into Error.
 */
package com.valdano.top.freeview.model

enum class FreeViewErrorSeverity(val value: String) {
    Error("error"),
    Warn("warn"),
    Fatal("fatal");

    companion object {
        fun getValue(value: String?): FreeViewErrorSeverity? {
            return when (value) {
                Error.value -> Error
                Warn.value -> Warn
                Fatal.value -> Fatal
                else -> null
            }
        }
    }
}
