/*
 * Maps the yospace integration's ad break position onto this package's AdBreakPosition by matching
 * constants with the same name.
 */
@file:JvmName("AdBreakKt")

package com.valdano.top.player.common.ads

internal fun com.bitmovin.player.integration.yospace.AdBreakPosition.toAdBreakPosition(): AdBreakPosition {
    // The four named constants map one to one. Any other value falls to the else branch and
    // becomes UNKNOWN.
    return when (this) {
        com.bitmovin.player.integration.yospace.AdBreakPosition.PREROLL -> AdBreakPosition.PREROLL
        com.bitmovin.player.integration.yospace.AdBreakPosition.MIDROLL -> AdBreakPosition.MIDROLL
        com.bitmovin.player.integration.yospace.AdBreakPosition.POSTROLL -> AdBreakPosition.POSTROLL
        com.bitmovin.player.integration.yospace.AdBreakPosition.UNKNOWN -> AdBreakPosition.UNKNOWN
        else -> AdBreakPosition.UNKNOWN
    }
}
