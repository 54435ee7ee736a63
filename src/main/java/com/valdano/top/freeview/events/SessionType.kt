/*
 * Session event kinds, each paired with the string name used in bridge maps.
 */
package com.valdano.top.freeview.events

import androidx.annotation.Keep

@Keep
enum class SessionType private constructor(
    val value: String
) {
    SessionStarted("sessionStarted"),
    SessionProgress("sessionProgress"),
    SessionExpired("sessionExpired"),
    SessionEnded("sessionEnded"),
    SessionErrored("sessionErrored");

    companion object {
        /**
         * Matches the exact, case-sensitive name. So "sessionEnded" gives SessionEnded, while
         * "SessionEnded" or null gives null.
         */
        fun getValue(value: String?): SessionType?
        = when (value) {
            SessionStarted.value -> SessionStarted
            SessionProgress.value -> SessionProgress
            SessionExpired.value -> SessionExpired
            SessionEnded.value -> SessionEnded
            SessionErrored.value -> SessionErrored
            else -> null
        }
    }
}
