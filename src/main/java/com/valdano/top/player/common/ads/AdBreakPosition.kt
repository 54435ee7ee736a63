/*
 * Lists ad break positions. Each value equals its constant's name, which is lowercased on write
 * and uppercased for valueOf on read.
 */
package com.valdano.top.player.common.ads

enum class AdBreakPosition(val value: String) {
    PREROLL("PREROLL"),
    MIDROLL("MIDROLL"),
    POSTROLL("POSTROLL"),
    UNKNOWN("UNKNOWN")
}
