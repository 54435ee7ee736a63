/*
 * Defines the caption style choices as the strings the bridge carries, and turns them into Android
 * values. A Color and an Opacity become one ARGB int through convertColorAndOpacityToColorInt, and
 * a FontType becomes a Typeface. Each enum's findByValue matches the exact string and gives null
 * for anything else, null included. Color.fromValue never fails and treats any string it doesn't
 * know as a custom colour.
 */
package com.valdano.top.player.captions

import android.graphics.Typeface
import com.valdano.top.player.utils.casual
import com.valdano.top.player.utils.cursive
import com.valdano.top.player.utils.sansSerif
import com.valdano.top.player.utils.sansSerifMonospace
import com.valdano.top.player.utils.serif
import com.valdano.top.player.utils.serifMonospace
import com.valdano.top.player.utils.smallCapitals

/** A caption colour: a named one or a custom "#rrggbb". */
sealed class Color(val value: String) {
    object DEFAULT : Color("default")
    object WHITE : Color("white")
    object BLACK : Color("black")
    object RED : Color("red")
    object YELLOW : Color("yellow")
    object GREEN : Color("green")
    object CYAN : Color("cyan")
    object BLUE : Color("blue")
    object MAGENTA : Color("magenta")
    /**
     * Any string that fromValue doesn't recognise lands here, so its text is only checked later,
     * when parseColor reads it.
     */
    class CUSTOM(hex: String) : Color(hex)

    override fun toString(): String = value

    companion object {
        fun fromValue(value: String?): Color = when (value) {
            // A null value gives DEFAULT, unlike the enums below, whose findByValue gives null for
            // null.
            null, "default" -> DEFAULT
            "white" -> WHITE
            "black" -> BLACK
            "red" -> RED
            "yellow" -> YELLOW
            "green" -> GREEN
            "cyan" -> CYAN
            "blue" -> BLUE
            "magenta" -> MAGENTA
            else -> CUSTOM(value)
        }
    }
}

/**
 * alpha is the percentage scaled to 0–255 and rounded, so 25% of 255 is 63.75, stored as 64.
 * DEFAULT has no alpha, which the converter reads as fully opaque.
 */
enum class Opacity(val value: String, val alpha: Int?) {
    DEFAULT("default", null),
    OPACITY_0("0", 0),
    OPACITY_25("25", 64),
    OPACITY_50("50", 128),
    OPACITY_75("75", 192),
    OPACITY_100("100", 255);

    companion object {
        fun findByValue(value: String?): Opacity? = entries.firstOrNull { it.value == value }
    }
}

enum class Size(val value: String) {
    DEFAULT("default"),
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    companion object {
        fun findByValue(value: String?): Size? = entries.firstOrNull { it.value == value }
    }
}

enum class Edge(val value: String) {
    DEFAULT("default"),
    NONE("none"),
    UNIFORM("uniform"),
    DROP_SHADOW_LEFT("dropShadowLeft"),
    DROP_SHADOW_RIGHT("dropShadowRight"),
    RAISED("raised"),
    DEPRESSED("depressed");

    companion object {
        fun findByValue(value: String?): Edge? = entries.firstOrNull { it.value == value }
    }
}

enum class FontType(val value: String) {
    DEFAULT("default"),
    MONOSPACED_WITH_SERIFS("monospacedWithSerifs"),
    PROPORTIONAL_WITH_SERIFS("proportionalWithSerifs"),
    MONOSPACED_WITHOUT_SERIFS("monospacedWithoutSerifs"),
    PROPORTIONAL_WITHOUT_SERIFS("proportionalWithoutSerifs"),
    CASUAL("casual"),
    CURSIVE("cursive"),
    SMALL_CAPITALS("smallCapitals");

    /**
     * The when covers every entry, so adding a FontType fails to compile until it gets a typeface
     * here. DEFAULT shares the sans-serif face.
     */
    fun toTypeface(): Typeface = when (this) {
        DEFAULT, PROPORTIONAL_WITHOUT_SERIFS -> sansSerif
        MONOSPACED_WITH_SERIFS -> serifMonospace
        PROPORTIONAL_WITH_SERIFS -> serif
        MONOSPACED_WITHOUT_SERIFS -> sansSerifMonospace
        CASUAL -> casual
        CURSIVE -> cursive
        SMALL_CAPITALS -> smallCapitals
    }

    companion object {
        fun findByValue(value: String?): FontType? = entries.firstOrNull { it.value == value }
    }
}

/** The colour with the opacity as its alpha, or null for the default colour (the system's stays). */
fun Color?.convertColorAndOpacityToColorInt(opacity: Opacity?): Int? {
    // Named colours map to the platform constants. A CUSTOM value goes through Color.parseColor,
    // which throws IllegalArgumentException for a string it can't parse, and that exception leaves
    // this function.
    val rgb = when (this) {
        null, Color.DEFAULT -> return null
        Color.WHITE -> android.graphics.Color.WHITE
        Color.BLACK -> android.graphics.Color.BLACK
        Color.RED -> android.graphics.Color.RED
        Color.YELLOW -> android.graphics.Color.YELLOW
        Color.GREEN -> android.graphics.Color.GREEN
        Color.CYAN -> android.graphics.Color.CYAN
        Color.BLUE -> android.graphics.Color.BLUE
        Color.MAGENTA -> android.graphics.Color.MAGENTA
        is Color.CUSTOM -> android.graphics.Color.parseColor(value)
    }
    // Only the colour's RGB is kept and its alpha is replaced. With RED and OPACITY_50, alpha 128
    // gives 0x80FF0000. A null or DEFAULT opacity gives 255, fully opaque.
    val alpha = opacity?.alpha ?: 255
    return android.graphics.Color.argb(alpha, android.graphics.Color.red(rgb), android.graphics.Color.green(rgb), android.graphics.Color.blue(rgb))
}
