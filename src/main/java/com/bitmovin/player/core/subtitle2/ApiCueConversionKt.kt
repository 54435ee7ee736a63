package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.Cue
import androidx.media3.common.text.Cue as Media3Cue

/**
 * Only vertical type horizontal is rendered, as the existing note says.
 */
internal fun Cue.toMedia3Cue(): Media3Cue {
    // NOTE: We only support `Media3Cue.VERTICAL_TYPE_HORIZONTAL`. Both
    // `VERTICAL_TYPE_LEFT` and `VERTICAL_TYPE_RIGHT` types will fall
    // back to `VERTICAL_TYPE_HORIZONTAL` rendering.
    return Media3Cue.Builder()
        .setTextAlignment(textAlignment)
        .setPosition(fractionalPosition)
        .setPositionAnchor(positionAnchor.value)
        .setLine(line, lineType.value)
        .setLineAnchor(lineAnchor.value)
        // Width using Fraction semantic
        .setSize(size)
        .setBitmapHeight(bitmapHeight)
        .also {
            // A cue may carry both a bitmap and text. Styled text wins over plain text so its
            // spans survive.
            image?.let { image -> it.setBitmap(image) }
            (styledText ?: text)?.let { text -> it.setText(text) }
            // Background (window) styles
            if (isWindowColorSet) it.setWindowColor(windowColor)
        }
        .build()
}
