/*
 * TV tile for picking shows: it inflates tv_show_tile, sizes its parts from the display scale and
 * paints its background from two flags. The boolean passed to setSelected picks the stroke, while
 * the ShowHolder's selected flag picks the fill and the thumbs-up icon. Until setData runs,
 * showHolder is null, so setBackgroundStates and tileClicked do nothing. tileClicked flips the
 * flag on the shared holder object itself.
 */
package com.valdano.cnvideoapp.tv.main.selector

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.tv.CNDisplaySetting
import com.valdano.cnvideoapp.tv.R
import kotlin.math.floor
import kotlin.math.roundToInt

class ShowSelectorTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0):
    ShowTile(context, attrs, defStyleAttr)
{

    private var showHolder: ShowHolder? = null
    private var tileBackground:Int = 0
    private var tileBackgroundSelected:Int = 0

    /**
     * These colors, set after setup(), are defaults that setData replaces.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.tv_show_tile, this, true)
        setup()
        tileBackground = Color.parseColor("#2980B9")
        tileBackgroundSelected = Color.parseColor("#ffffbb33")
    }

    // The TV tiles show no badge.
    override val showBadgeUI: android.widget.ImageView? get() = null
    override val scale: Float get() {
        return CNDisplaySetting.CN_DISPLAY_SETTING.scale
    }

    /**
     * All sizes follow the display scale; at scale 1.5 the width is 310.5 rounded to 311 and the
     * height 328.5 rounded to 329.
     */
    override val tileWidth: Int get() {
        return (207 * scale).roundToInt()
    }

    override val tileHeight: Int get() {
        return (219 * scale).roundToInt()
    }

    override val tileBgWidth: Int get() {
        return (160 * scale).roundToInt()
    }

    override val tileBgHeight: Int get() {
        return (174 * scale).roundToInt()
    }

    override val containerHeight: Int get() {
        return tileHeight + 50
    }

    override val containerWidth: Int get() {
        return tileWidth + 50
    }

    /**
     * Rounded down: at scale 1.5 the border is floor(9.0) = 9, and at 1.33 it is floor(7.98) = 7.
     */
    override val borderWidth: Int get() {
        return floor(6 * scale).toInt()
    }


    override val showTileCharacterImgUI: SimpleDraweeView get() {
        return findViewById(R.id.showTileCharacterImg)
    }

    override val showTileBackgroundUI: View get() {
        return findViewById(R.id.showTileBackground)
    }

    override fun setConstraints() {
        currentSet.constrainWidth(findViewById<ImageView>(R.id.showTileThumbsUp).id, (34 * scale).roundToInt())
        currentSet.constrainHeight(findViewById<ImageView>(R.id.showTileThumbsUp).id, (38 * scale).roundToInt())

        // The net shift is -22*scale + 15*scale = -7*scale, so -7 px at scale 1.
        currentSet.setTranslationX(findViewById<ImageView>(R.id.showTileThumbsUp).id,
            -(44 * scale / 2) + 15 * scale)
        currentSet.setTranslationY(findViewById<ImageView>(R.id.showTileThumbsUp).id,
            10 * scale)

        // At scale 1 (border 6) the mask is 219 - 12 = 207 tall, and both images are 207 - 24 + 5
        // = 188 wide.
        currentSet.constrainHeight(findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask).id, tileHeight - (borderWidth * 2))
        currentSet.constrainWidth(findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask).id, tileWidth - (borderWidth * 4) + 5)
        currentSet.constrainWidth(findViewById<SimpleDraweeView>(R.id.showTileCharacterImg).id, tileWidth - (borderWidth * 4) + 5)
    }

    override fun setProperties() {
        super.setProperties()

        findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask).setPadding(0, 0, 0, borderWidth)
        // SRC_IN replaces the mask's opaque pixels with translucent black, so it shows as a dark
        // silhouette.
        findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask).setColorFilter(0x25000000, PorterDuff.Mode.SRC_IN)
        findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask).visibility = View.VISIBLE
    }

    /**
     * The holder and both fill colors are stored first, so later state calls paint with them; both
     * image views load the same URL at tileWidth minus two borders, 195 px at scale 1.
     */
    fun setData(showHolder: ShowHolder, characterImgUrl: String, tileBackground: Int, tileBackgroundSelected: Int) {
        this.showHolder = showHolder
        this.tileBackground = tileBackground
        this.tileBackgroundSelected = tileBackgroundSelected
        setImageUrl(
            findViewById<SimpleDraweeView>(R.id.showTileCharacterImgMask), characterImgUrl, null,
            tileWidth - (borderWidth * 2), 0, false
        )
        setImageUrl(
            findViewById<SimpleDraweeView>(R.id.showTileCharacterImg), characterImgUrl, null,
            tileWidth - (borderWidth * 2), 0, false
        )
        super.setData(characterImgUrl, tileBackground, 0)
    }

    /**
     * Passing true gives a white stroke; passing false gives black if the show is picked,
     * otherwise the transparent stroke. The fill is tileBackgroundSelected when the show is
     * picked, otherwise tileBackground.
     */
    override fun setSelected(selected: Boolean) {
        val showSelected = showHolder?.selected ?: false
        if (selected) {
            if (showSelected) {
                setTileBackground(tileBackgroundSelected, strokeColorFocused)
            } else {
                setTileBackground(tileBackground,strokeColorFocused)
            }
        } else {
            if (showSelected) {
                setTileBackground(tileBackgroundSelected, strokeColorSelected)
            } else {
                setTileBackground(tileBackground, strokeColor)
            }
        }
    }

    /**
     * Unlike setSelected, an unpicked tile takes the passed selectedColor as its fill instead of
     * tileBackground; a picked tile gets the stored picked fill with a black stroke.
     */
    override fun setBackgroundStates(selectedColor: Int) {
        showHolder?.let {
            findViewById<ImageView>(R.id.showTileThumbsUp).visibility =
                if (it.selected) View.VISIBLE else View.GONE

            if (it.selected) {
                setTileBackground(tileBackgroundSelected, strokeColorSelected)
            } else {
                setTileBackground(selectedColor, strokeColor)
            }
        }
    }

    /**
     * The stroke stays white in both branches; only the fill and the icon follow the new flag.
     */
    fun tileClicked() {
        showHolder?.let {
            it.selected = !it.selected

            findViewById<ImageView>(R.id.showTileThumbsUp).visibility =
                if (it.selected) View.VISIBLE else View.GONE

            if (it.selected) {
                setTileBackground(tileBackgroundSelected, strokeColorFocused)
            } else {
                setTileBackground(tileBackground, strokeColorFocused)
            }
        }
    }

    /**
     * A new drawable is built on each call; a transparent stroke gets double width, e.g. 12 px
     * instead of 6 at scale 1.
     */
    private fun setTileBackground(backgroundColor: Int, strokeColor: Int) {
        val bgShape = GradientDrawable()
        bgShape.setColor(backgroundColor)
        bgShape.setStroke(if (strokeColor == Color.TRANSPARENT) (borderWidth * 2) else borderWidth, strokeColor)
        bgShape.shape = GradientDrawable.RECTANGLE
        findViewById<View>(R.id.showTileBackground).background = bgShape
    }

    /**
     * These are shared by every tile, and their setters are private to this class.
     */
    companion object {
        val strokeColor: Int = Color.TRANSPARENT
        var strokeColorFocused: Int = Color.WHITE
            private set
        var strokeColorSelected: Int = Color.BLACK
            private set
    }
}
