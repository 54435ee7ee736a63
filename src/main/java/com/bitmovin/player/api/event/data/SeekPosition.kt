package com.bitmovin.player.api.event.data

import com.bitmovin.player.api.source.Source

/** A position in a given source, in seconds. */
data class SeekPosition(val source: Source, val time: Double)
