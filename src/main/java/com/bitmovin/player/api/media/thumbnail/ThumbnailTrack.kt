package com.bitmovin.player.api.media.thumbnail

/** A WebVTT thumbnail track. */
data class ThumbnailTrack(val url: String, val id: String? = null)
