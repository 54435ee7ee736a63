/*
 * Checks each cue dimension against an unset marker, then either scales it from a 0..1 fraction to
 * a percentage or replaces it with a fixed fallback, and fills one VttProperties with the results.
 */
package com.bitmovin.player.core.serialization2

import android.text.Layout
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.media.subtitle.vtt.VttPosition
import com.bitmovin.player.media.subtitle.vtt.VttProperties

/**
 * Turns a cue's layout (media3's line/position/size/anchor fields) into its WebVTT cue settings for the cue event
 * serializers (written from its callers, CueEnterSerializer and CueExitSerializer). Unset values stay at the WebVTT
 * defaults.
 */
internal object CueStyleExtractor {
    /**
     * Any dimension equal to this value is treated as absent.
     */
    private const val UNSET = -Float.MAX_VALUE

    /**
     * A fractional line becomes a percentage, so 0.9 gives 90, while a line number is kept as it
     * is. snapToLines is true for every line type except fraction, and an unset size becomes the
     * full width of 100.
     */
    fun extract(cue: Cue): VttProperties = VttProperties(
        vertical = when (cue.verticalType) {
            Cue.VerticalType.RightToLeft -> "rl"
            Cue.VerticalType.LeftToRight -> "lr"
            else -> ""
        },
        line = cue.line.takeIf { it != UNSET }?.let { if (cue.lineType == Cue.LineType.LineTypeFraction) it * 100 else it },
        snapToLines = cue.lineType != Cue.LineType.LineTypeFraction,
        lineAlign = anchorName(cue.lineAnchor, "start"),
        position = cue.position.takeIf { it != UNSET }?.let { VttPosition.PositionValue(it * 100) } ?: VttPosition.Auto,
        positionAlign = when (cue.positionAnchor) {
            // Position alignment uses WebVTT's line-left and line-right names rather than start
            // and end.
            Cue.AnchorType.Start -> "line-left"
            Cue.AnchorType.Middle -> "center"
            Cue.AnchorType.End -> "line-right"
            else -> "auto"
        },
        size = cue.size.takeIf { it != UNSET }?.let { it * 100 } ?: 100f,
        align = when (cue.textAlignment) {
            Layout.Alignment.ALIGN_NORMAL -> "start"
            Layout.Alignment.ALIGN_OPPOSITE -> "end"
            else -> "center"
        },
    )

    /**
     * The unset argument is what any other anchor yields; lineAlign passes start.
     */
    private fun anchorName(anchor: Cue.AnchorType, unset: String) = when (anchor) {
        Cue.AnchorType.Start -> "start"
        Cue.AnchorType.Middle -> "center"
        Cue.AnchorType.End -> "end"
        else -> unset
    }
}
