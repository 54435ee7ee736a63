/*
 * Translates the raw values of a system caption style into the caption enums. Colors are split
 * into RGB components with alpha discarded, then matched against named colors or formatted as a
 * hex string. Edge types, font scales and typefaces are matched against fixed values, and alpha is
 * bucketed into opacity steps. Unmatched input falls back to a DEFAULT member rather than failing.
 */
@file:JvmName("CaptioningManagerUtilsKt")

package com.valdano.top.player.utils

import android.graphics.Color
import android.graphics.Typeface
import com.valdano.top.player.captions.Edge
import com.valdano.top.player.captions.FontType
import com.valdano.top.player.captions.Opacity
import com.valdano.top.player.captions.Size
import com.valdano.top.player.captions.Color as CaptionColor

private fun getColorComponents(color: Int): Triple<Int, Int, Int> {
    val red = Color.red(color)
    val green = Color.green(color)
    val blue = Color.blue(color)
    return Triple(red, green, blue)
}

internal fun getColorHex(color: Int): CaptionColor = getColorComponents(color).run {
    // Each component is 0..255, so base 16 plus padding gives exactly two digits. For example,
    // 0xFF0A0B0C formats as #0a0b0c, with red 10 becoming "a" and then "0a".
    var rh = Integer.toString(first, 16).padStart(2, '0')
    var gh = Integer.toString(second, 16).padStart(2, '0')
    var bh = Integer.toString(third, 16).padStart(2, '0')
    CaptionColor.CUSTOM("#${rh}${gh}${bh}")
}

internal fun getColorNamed(color: Int): CaptionColor? {
    val colorComponents = getColorComponents(color)
    // The comparison uses RGB only, so a half-transparent white still maps to WHITE.
    return when (colorComponents) {
        getColorComponents(Color.WHITE) -> CaptionColor.WHITE
        getColorComponents(Color.BLACK) -> CaptionColor.BLACK
        getColorComponents(Color.RED) -> CaptionColor.RED
        getColorComponents(Color.YELLOW) -> CaptionColor.YELLOW
        getColorComponents(Color.GREEN) -> CaptionColor.GREEN
        getColorComponents(Color.CYAN) -> CaptionColor.CYAN
        getColorComponents(Color.BLUE) -> CaptionColor.BLUE
        getColorComponents(Color.MAGENTA) -> CaptionColor.MAGENTA
        else -> null
    }
}


/**
 * The -1 case is spelled out but gives the same result as the else branch.
 */
internal fun getFontEdge(edge: Int): Edge = when (edge) {
    -1 -> Edge.DEFAULT
    0 -> Edge.NONE
    1 -> Edge.UNIFORM
    2 -> Edge.DROP_SHADOW_LEFT
    3 -> Edge.RAISED
    4 -> Edge.DEPRESSED
    else -> Edge.DEFAULT
}

/**
 * Matching is by exact float equality, so a scale such as 0.75 or 1.25 falls through to DEFAULT.
 */
internal fun getFontSize(scalar: Float): Size = when (scalar) {
    0.25f, 0.50f -> Size.SMALL
    1.00f -> Size.DEFAULT
    1.50f -> Size.MEDIUM
    2.00f -> Size.LARGE
    else -> Size.DEFAULT
}

/**
 * Created once when the file's class loads; getFontType matches incoming typefaces against these
 * values.
 */
val sansSerif: Typeface = Typeface.create("sans-serif", Typeface.NORMAL)
val sansSerifCondensed: Typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
val sansSerifMonospace: Typeface = Typeface.create("monospace", Typeface.NORMAL)
val serif: Typeface = Typeface.create("serif", Typeface.NORMAL)
val serifMonospace: Typeface = Typeface.create("serif-monospace", Typeface.NORMAL)
val casual: Typeface = Typeface.create("casual", Typeface.NORMAL)
val cursive: Typeface = Typeface.create("cursive", Typeface.NORMAL)
val smallCapitals: Typeface = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL)

/**
 * Null or any unmatched typeface gives DEFAULT, and both sans-serif variants map to the same font
 * type.
 */
internal fun getFontType(typeface: Typeface?): FontType = when {
    typeface == sansSerif || typeface == sansSerifCondensed -> FontType.PROPORTIONAL_WITHOUT_SERIFS
    typeface == sansSerifMonospace -> FontType.MONOSPACED_WITHOUT_SERIFS
    typeface == serif -> FontType.PROPORTIONAL_WITH_SERIFS
    typeface == serifMonospace -> FontType.MONOSPACED_WITH_SERIFS
    typeface == casual -> FontType.CASUAL
    typeface == cursive -> FontType.CURSIVE
    typeface == smallCapitals -> FontType.SMALL_CAPITALS
    else -> FontType.DEFAULT
}

/**
 * Opacity is given an integer value between 0 and 255.
 * 0 => 0%
 * 1 - 64 => .25 represented as 25%
 * 65 - 128 => .5 represented as 50%
 * 129 - 192 => .75 represented as 75%
 * 193 - 255 => 1.0 represented as 100%
 */
internal fun getOpacityFromColorInt(color: Int): Opacity {
    // Color.alpha always returns 0..255, so every alpha lands in one of the explicit buckets.
    return when (Color.alpha(color)) {
        0 -> Opacity.OPACITY_0
        in 1..64 -> Opacity.OPACITY_25
        in 65..128 -> Opacity.OPACITY_50
        in 129..192 -> Opacity.OPACITY_75
        in 193..255 -> Opacity.OPACITY_100
        else -> Opacity.DEFAULT
    }
}
