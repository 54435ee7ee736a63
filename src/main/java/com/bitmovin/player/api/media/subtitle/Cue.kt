package com.bitmovin.player.api.media.subtitle

import android.graphics.Bitmap
import android.text.Layout

/**
 * A subtitle cue that starts at [time] seconds; its end is told by a later CueExit (so [duration]
 * stays 0). Fields follow the media3 cue it is made from (MediaCueConversionKt) and made back into
 * (ApiCueConversionKt).
 */
data class Cue(
    val time: Double,
    val duration: Double = 0.0,
    val text: String? = null,
    val styledText: CharSequence? = null,
    val html: String? = null,
    val image: Bitmap? = null,
    val textAlignment: Layout.Alignment? = null,
    val line: Float = -Float.MAX_VALUE,
    val lineType: LineType = LineType.Unset,
    val lineAnchor: AnchorType = AnchorType.Unset,
    val position: Float = -Float.MAX_VALUE,
    val positionAnchor: AnchorType = AnchorType.Unset,
    val size: Float = -Float.MAX_VALUE,
    val bitmapHeight: Float = -Float.MAX_VALUE,
    val isWindowColorSet: Boolean = false,
    val windowColor: Int = 0,
    val verticalType: VerticalType = VerticalType.Unset,
) {
    /** The cue's start and end in seconds (as the event serializers read them). */
    val start: Double get() = time
    val end: Double get() = time + duration

    /** The position as a fraction of the viewport width. */
    val fractionalPosition: Float get() = position

    /** media3's Cue.LINE_TYPE_* values. */
    enum class LineType(val value: Int) {
        Unset(Int.MIN_VALUE), LineTypeFraction(0), LineTypeNumber(1);

        companion object {
            fun fromValue(value: Int): LineType = values().firstOrNull { it.value == value } ?: Unset
        }
    }

    /** media3's Cue.ANCHOR_TYPE_* values. */
    enum class AnchorType(val value: Int) {
        Unset(Int.MIN_VALUE), Start(0), Middle(1), End(2);

        companion object {
            fun fromValue(value: Int): AnchorType = values().firstOrNull { it.value == value } ?: Unset
        }
    }

    /** media3's Cue.VERTICAL_TYPE_* values. */
    enum class VerticalType(val value: Int) {
        Unset(Int.MIN_VALUE), RightToLeft(1), LeftToRight(2);

        companion object {
            fun fromValue(value: Int): VerticalType = values().firstOrNull { it.value == value } ?: Unset
        }
    }
}
