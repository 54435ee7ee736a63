package com.bitmovin.player.api.media

/** A rendition of a track: the common base of AudioQuality and VideoQuality (JsonConfigurator registers both under it). */
interface Quality
