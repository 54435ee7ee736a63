package com.bitmovin.player.core.subtitle2

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import androidx.media3.common.text.Cue.DIMEN_UNSET
import com.bitmovin.player.api.media.subtitle.Cue
import androidx.media3.common.text.Cue as Media3Cue

internal fun Media3Cue.toApiCue(time: Double): Cue {
    return buildApiCue(time)
}

// Converts the text to HTML through a SpannableString copy.
private fun CharSequence.toHtml2(): String {
    // HtmlCompat.toHtml needs a Spanned, which a plain CharSequence may not be.
    val temp = SpannableString(this)
    return HtmlCompat.toHtml(temp, 0)
}

private fun Media3Cue.hasBitmap(): Boolean = bitmap != null

/**
 * Fills in defaults when media3 leaves line, position or image size unset.
 */
private fun Media3Cue.buildApiCue(playbackTime: Double): Cue {
    // Create local variables, then modify them to apply defaults
    // if required. This preserves the original `media3` values.
    var lineValue = line
    var lineType = Cue.LineType.fromValue(this.lineType)
    var lineAnchor = Cue.AnchorType.fromValue(this.lineAnchor)
    var positionValue = this.position
    var positionAnchor = Cue.AnchorType.fromValue(this.positionAnchor)

    // If the cue has no line set, use the default values.
    if (lineValue == DIMEN_UNSET) {
        lineAnchor = CueEventSink.DEFAULT_CUE_LINE_ANCHOR
        lineType = Cue.LineType.LineTypeFraction
        // With these defaults, an unset line places the cue 85% down the viewport.
        lineValue = 0.85f
    }

    // If the cue has no position set, use the default values.
    if (positionValue == DIMEN_UNSET) {
        positionAnchor = CueEventSink.DEFAULT_CUE_POSITION_ANCHOR
        // An unset position centres the cue horizontally, at 0.5.
        positionValue = 0.5f
    }

    // Image cues without a `size` are forced to 100% width.
    val sizeValue = if (hasBitmap() && this.size == DIMEN_UNSET) 1f else this.size

    // Duration is always 0.0. The cue's end is reported later by CueExit in SubtitleCueManager.
    return Cue(
        time = playbackTime,
        duration = 0.0,
        text = text?.toString(),
        styledText = text?.let { it },
        html = text?.toHtml2(),
        image = bitmap,
        textAlignment = textAlignment,
        line = lineValue,
        lineType = lineType,
        lineAnchor = lineAnchor,
        position = positionValue,
        positionAnchor = positionAnchor,
        size = sizeValue,
        bitmapHeight = bitmapHeight,
        isWindowColorSet = windowColorSet,
        windowColor = windowColor,
        verticalType = Cue.VerticalType.fromValue(this.verticalType),
    )
}
