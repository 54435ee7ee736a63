package com.bitmovin.player.api.source

/** The point of a stream's timeline a time is counted from. */
enum class TimelineReferencePoint {
    Start,
    End,
}
