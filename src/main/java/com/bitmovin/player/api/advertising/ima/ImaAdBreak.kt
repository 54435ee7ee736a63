package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdBreak

/** A loaded IMA ad break: its config, its ads and which fallback tag served it (null: the main tag). */
interface ImaAdBreak : ImaAdBreakConfig, AdBreak {
    val currentFallbackIndex: Int?
}
