/*
 * Bridges the system captioning preferences and the app's caption settings. Each function fetches
 * the CaptioningManager system service afresh. getSystemCaptionStyles reads the user's system
 * style and maps it into a CCSettings through the helpers in CaptioningManagerUtilsKt. The two
 * toCaptionStyle overloads build a media3 caption style, either straight from the system style or
 * from a CCSettings whose unconvertible parts fall back to system values. addListener and
 * removeListener must be given the same listener object to pair up.
 */
package com.valdano.top.player.utils

import android.content.Context
import android.graphics.Typeface
import android.view.accessibility.CaptioningManager
import androidx.media3.ui.CaptionStyleCompat as CaptionStyle
import com.valdano.top.player.captions.CCSettings
import com.valdano.top.player.captions.Color
import com.valdano.top.player.captions.Edge
import com.valdano.top.player.captions.FontType
import com.valdano.top.player.captions.Opacity
import com.valdano.top.player.captions.Size
import com.valdano.top.player.captions.convertColorAndOpacityToColorInt

public object CaptioningManagerUtils {

    public fun addListener(context: Context, listener: CaptioningManager.CaptioningChangeListener) {
        (context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager)
            .addCaptioningChangeListener(listener)
    }

    /**
     * Colors become a named caption color when the RGB matches one, else a hex custom color, while
     * opacity comes from alpha alone. Example: a background of 0x80FFFF00 gives YELLOW with alpha
     * 128, so OPACITY_50.
     */
    public fun getSystemCaptionStyles(context: Context): CCSettings {
        with(context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager) {
            val fontSize: Size = getFontSize(fontScale)
            // Read once so every field below comes from the same style object.
            val userStyle = userStyle

            // When the user set no color, DEFAULT is used for both color and opacity instead of
            // decoding an unset value.
            val hasBackgroundColor = userStyle.hasBackgroundColor()
            val hasForegroundColor = userStyle.hasForegroundColor()
            val backgroundColor: Color =
                if (hasBackgroundColor) with(userStyle.backgroundColor) {
                    // The name lookup ignores alpha, so the hex fallback only runs for RGB values
                    // outside the named set.
                    getColorNamed(this) ?: getColorHex(this)
                } else Color.DEFAULT

            val backgroundOpacity: Opacity =
                if (hasBackgroundColor) getOpacityFromColorInt(userStyle.backgroundColor) else Opacity.DEFAULT

            val foregroundColor: Color =
                if (hasForegroundColor) with(userStyle.foregroundColor) {
                    getColorNamed(this) ?: getColorHex(this)
                } else Color.DEFAULT

            val foregroundOpacity: Opacity =
                if (hasForegroundColor) getOpacityFromColorInt(userStyle.foregroundColor) else Opacity.DEFAULT

            // The raw edge type and typeface are mapped by fixed tables, and unmatched values
            // become DEFAULT.
            val fontEdge: Edge = getFontEdge(userStyle.edgeType)
            val fontType: FontType = getFontType(userStyle.typeface)

            return CCSettings(
                backgroundColor = backgroundColor,
                backgroundOpacity = backgroundOpacity,
                fontColor = foregroundColor,
                fontOpacity = foregroundOpacity,
                fontType = fontType,
                fontEdge = fontEdge,
                fontSize = fontSize
            )
        }
    }

    public fun removeListener(context: Context, listener: CaptioningManager.CaptioningChangeListener) {
        (context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager)
            .removeCaptioningChangeListener(listener)
    }

    /**
     * Copies the system style unchanged, including window and edge colors, with no app overrides.
     */
    public fun toCaptionStyle(context: Context): CaptionStyle {
        with(context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager) {
            val userStyle = userStyle
            return CaptionStyle(
                userStyle.foregroundColor,
                userStyle.backgroundColor,
                userStyle.windowColor,
                userStyle.edgeType,
                userStyle.edgeColor,
                userStyle.typeface
            )
        }
    }

    /**
     * This is the reverse of getFontEdge, except that both drop-shadow sides collapse to one type.
     * A round trip of DROP_SHADOW_RIGHT therefore comes back as DROP_SHADOW_LEFT. Null maps to -1,
     * which getFontEdge reads back as DEFAULT.
     */
    public fun toEdgeType(edge: Edge?): Int = when (edge) {
        null -> -1
        Edge.NONE, Edge.DEFAULT -> CaptioningManager.CaptionStyle.EDGE_TYPE_NONE
        Edge.UNIFORM -> CaptioningManager.CaptionStyle.EDGE_TYPE_OUTLINE
        Edge.DROP_SHADOW_LEFT, Edge.DROP_SHADOW_RIGHT -> CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW
        Edge.RAISED -> CaptioningManager.CaptionStyle.EDGE_TYPE_RAISED
        Edge.DEPRESSED -> CaptioningManager.CaptionStyle.EDGE_TYPE_DEPRESSED
    }

    /**
     * Each color from ccSettings wins when it converts to a color int. When
     * convertColorAndOpacityToColorInt returns null, the system color is kept instead. Window
     * color and edge color always come from the system style.
     */
    public fun toCaptionStyle(context: Context, ccSettings: CCSettings): CaptionStyle {
        with(context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager) {
            val systemCCStyle = userStyle
            val fontColor = ccSettings.fontColor
                .convertColorAndOpacityToColorInt(ccSettings.fontOpacity)
                ?: systemCCStyle.foregroundColor
            val backgroundColor =
                ccSettings.backgroundColor.convertColorAndOpacityToColorInt(ccSettings.backgroundOpacity)
                    ?: systemCCStyle.backgroundColor
            val windowColor = systemCCStyle.windowColor
            // A null fontEdge yields -1 here.
            val edgeType = toEdgeType(ccSettings.fontEdge)
            val edgeColor = systemCCStyle.edgeColor
            // A null font type falls back to the typeface of FontType.DEFAULT, not to the system
            // typeface.
            val typeface = ccSettings.fontType?.toTypeface() ?: FontType.DEFAULT.toTypeface()
            return CaptionStyle(
                fontColor,
                backgroundColor,
                windowColor,
                edgeType,
                edgeColor,
                typeface
            )
        }
    }

}
