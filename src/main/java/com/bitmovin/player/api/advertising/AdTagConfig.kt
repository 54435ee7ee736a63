package com.bitmovin.player.api.advertising

/** An ad config loaded from an ad tag. */
interface AdTagConfig : AdConfig {
    val tag: AdTag
}
