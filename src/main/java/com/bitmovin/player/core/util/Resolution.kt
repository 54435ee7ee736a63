package com.bitmovin.player.core.util

/** A picture size in pixels (thumbnail tiles, image streams, the display). */
internal data class Resolution(val width: Int, val height: Int)
