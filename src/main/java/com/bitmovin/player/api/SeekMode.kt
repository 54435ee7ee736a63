package com.bitmovin.player.api

/** How precisely a seek lands. */
enum class SeekMode {
    Exact,
    Closest,
}
