package com.bitmovin.player.api.media.subtitle

import android.graphics.Bitmap
import android.text.Layout

/** A subtitle cue shown from [start] to [end] seconds. */
data class Cue(
    val start: Double,
    val end: Double,
    val text: String? = null,
    val html: String? = null,
    val image: Bitmap? = null,
    val textAlignment: Layout.Alignment? = null,
    val line: Float = -Float.MAX_VALUE,
    val position: Float = -Float.MAX_VALUE,
    val size: Float = -Float.MAX_VALUE,
)
