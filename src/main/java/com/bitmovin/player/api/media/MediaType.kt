package com.bitmovin.player.api.media

/** The kind of media a track carries. */
enum class MediaType {
    Audio,
    Video,
}
