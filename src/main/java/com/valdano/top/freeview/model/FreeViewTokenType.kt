/*
 * Pairs each token type with a lowercase name. getValue returns null for null or unlisted names,
 * and FreeViewError keeps that null as its tokenType.
 */
package com.valdano.top.freeview.model

enum class FreeViewTokenType(val value: String) {
    WallClock("wallclock"),
    Stopwatch("stopwatch");

    companion object {
        fun getValue(value: String?): FreeViewTokenType? {
            return when (value) {
                WallClock.value -> WallClock
                Stopwatch.value -> Stopwatch
                else -> null
            }
        }
    }
}
