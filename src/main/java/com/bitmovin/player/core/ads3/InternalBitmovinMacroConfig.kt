/*
 * Holds the optional VAST macro value provider as an internal configuration value.
 */
package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.vast.macro.VastMacroValueProvider

internal data class InternalBitmovinMacroConfig(
    val macroValueProvider: VastMacroValueProvider?,
)
