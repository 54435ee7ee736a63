package com.bitmovin.player.api.advertising

/** The format of an ad tag. */
enum class AdTagType {
    Vast,
    Vmap,
    Unknown,
}
