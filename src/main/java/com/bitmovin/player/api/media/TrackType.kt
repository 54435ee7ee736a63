package com.bitmovin.player.api.media

/** The kind of a media track (DefaultSubtitleMediaSourceFactory side-loads the Text ones). */
enum class TrackType {
    Audio,
    Video,
    Text,
}
