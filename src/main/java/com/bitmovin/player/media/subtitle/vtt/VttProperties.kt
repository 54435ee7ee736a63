package com.bitmovin.player.media.subtitle.vtt

import com.bitmovin.player.core.serialization2.VttPositionSerializer
import kotlinx.serialization.Serializable

/**
 * The WebVTT cue settings of a cue (vertical, line, position, size, align: https://www.w3.org/TR/webvtt1/#webvtt-cue-settings)
 * as the cue events carry them to the web UI (CueEventSurrogate.vtt). Written from its users: CueEventSurrogate,
 * VttPositionSerializer; CueStyleExtractor makes it from an api Cue. Percentages are 0..100.
 */
@Serializable
internal data class VttProperties(
    val vertical: String = "",
    val line: Float? = null,
    val snapToLines: Boolean = true,
    val lineAlign: String = "start",
    @Serializable(with = VttPositionSerializer::class)
    val position: VttPosition = VttPosition.Auto,
    val positionAlign: String = "auto",
    val size: Float = 100f,
    val align: String = "center",
)

/** A WebVTT position setting: a percentage, or auto (VttPositionSerializer writes a number or "auto"). */
@Serializable
internal sealed class VttPosition {
    @Serializable
    data class PositionValue(val number: Float) : VttPosition()

    @Serializable
    object Auto : VttPosition()
}
