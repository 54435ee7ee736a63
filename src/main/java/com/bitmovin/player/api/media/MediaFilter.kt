package com.bitmovin.player.api.media

/** Which tracks a device's decoders are trusted with: only fully supported ones, also likely ones, or all. */
enum class MediaFilter {
    Strict,
    Loose,
    None,
}
