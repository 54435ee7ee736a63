/*
 * Builds a fixed-size show tile: a bordered background box, a character image with a tinted copy
 * of it stacked on top, and a like button whose background switches between two drawables. All
 * sizes are scaled once from base pixel values and applied through a ConstraintSet in setup during
 * construction. After that, setData only loads the images and redraws the background. The tile
 * starts hidden, and hiding it with GONE also disables it.
 */
package com.valdano.cnvideoapp.tv.main.interstitial

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.like_show_tile.view.*
import kotlin.math.floor
import kotlin.math.roundToInt

class LikeShowTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Fill colour of the tile background, shared by every instance.
         */
        private val backgroundColor = Color.parseColor("#2980B9")
    }

    /**
     * Passed as the stroke colour in setData; while it is 0 the stroke is drawn twice as wide.
     */
    var strokeColor: Int = 0
        private set
    private val currentSet = ConstraintSet()

    /**
     * Base sizes are multiplied by scale and rounded: 207 and 219 become 259 by 274 for the tile,
     * 160 and 174 become 200 by 218 for the background (217.5 rounds up), and the border floors
     * 2.5 down to 2 pixels.
     */
    private val scale = 1.25
    private val tileWidth = (207 * scale).roundToInt()
    private val tileHeight = (219 * scale).roundToInt()
    private val tileBgWidth = (160 * scale).roundToInt()
    private val tileBgHeight = (174 * scale).roundToInt()
    private val borderWidth = floor(2 * scale).toInt()

    init {
        LayoutInflater.from(context).inflate(R.layout.like_show_tile, this, true)
        setFontRes(likeTheShow, "lubalin")
        visibility = View.GONE
        setup()
    }

    private fun setup() {
        showTileCharacterImg.setPadding(0, 0, 0, borderWidth)
        showTileCharacterImgMask.setPadding(0, 0, 0, borderWidth)
        // Semi-transparent black tint over the character image
        showTileCharacterImgMask.setColorFilter(0x25000000, PorterDuff.Mode.SRC_IN)
        showTileCharacterImgMask.visibility = View.VISIBLE

        // Cloning copies the constraints inflated from the layout, so only the sizes below change.
        // The image and mask get the tile size minus one border on each side, 255 by 270 pixels.
        currentSet.clone(showTile as ConstraintLayout)
        currentSet.constrainHeight(showTileCharacterImg.id, (tileHeight - (borderWidth * 2)))
        currentSet.constrainWidth(showTileCharacterImg.id, (tileWidth - (borderWidth * 2)))
        currentSet.constrainHeight(showTileBackground.id, tileBgHeight)
        currentSet.constrainWidth(showTileBackground.id, tileBgWidth)
        currentSet.constrainHeight(showTileCharacterImgMask.id, (tileHeight - (borderWidth * 2)))
        currentSet.constrainWidth(showTileCharacterImgMask.id, (tileWidth - (borderWidth * 2)))

        // None of the edits take effect until applyTo writes the set back to the same layout.
        currentSet.applyTo(showTile as ConstraintLayout)
    }

    fun setData(show: Show) {
        // Mask and image load the same URL at the 255-pixel width they were constrained to.
        setImageUrl(showTileCharacterImgMask, show.remixCharacterImgUrl, width = tileWidth - (borderWidth * 2))
        setImageUrl(showTileCharacterImg, show.remixCharacterImgUrl, width = tileWidth - (borderWidth * 2))
        setTileBackground(backgroundColor, strokeColor)
    }

    private fun setTileBackground(backgroundColor: Int, strokeColor: Int) {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(backgroundColor)
        // A stroke colour of 0 gets twice the border width, 4 pixels instead of 2.
        gradientDrawable.setStroke(if (strokeColor == 0) borderWidth * 2 else borderWidth, strokeColor)
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        showTileBackground.background = gradientDrawable
        showTileBackground.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    fun resetLikedButton() {
        likeThisShow.setBackgroundResource(R.drawable.interstitial_like_background)
    }

    fun checkLikedButton() {
        likeThisShow.setBackgroundResource(R.drawable.interstitial_like_background_checked)
    }

    /**
     * Only GONE disables the tile, including the GONE set in init; INVISIBLE leaves it enabled.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        isEnabled = (visibility != View.GONE)
    }
}
