/*
 * Draws a show poster tile as two stacked images: a background picture inset inside a
 * state-dependent border, and a larger foreground frame centred over it. The constructor sizes
 * both images with a ConstraintSet, setData loads their URLs and installs the border, and
 * onMeasure fixes the tile's size whatever the parent offers. Every dimension is a design pixel
 * count multiplied by SCALE.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixAllShowsWindowedPosterTileBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class WindowedPosterTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: RemixAllShowsWindowedPosterTileBinding =
        RemixAllShowsWindowedPosterTileBinding.inflate(LayoutInflater.from(context), this)
    private val scale = SCALE
    /**
     * At scale 1 the layer is 451x505 and the foreground 499x553, so the foreground overhangs by
     * 24 pixels on each side.
     */
    private val finalWidth = (451 * scale).roundToInt()
    private val finalHeight = (505 * scale).roundToInt()
    private val finalWidthFg = (499 * scale).roundToInt()
    private val finalHeightFg = (553 * scale).roundToInt()
    /**
     * Rounded up, so at scale 1.5 it is 3 and any positive scale gives at least 1.
     */
    private val borderWidth = ceil(2 * scale).toInt()

    /**
     * This container is constructed from layers stacked atop one another:
     *   The frontmost layer [allShowsWindowedPosterForegroundImage]:
     *     it is a slightly larger frame than the other layers,
     *     we position it to overlap the edges of the other layers
     *   The layer behind it [allShowsWindowedPosterBackgroundImage]:
     *     just an image,
     *     we give it custom dimensions so that it fits behind the frontmost layer
     *   The size of the entire tile is fixed in the [onMeasure] override.
     */
    init {
        val cs = ConstraintSet()
        cs.clone(this)
        cs.constrainHeight(binding.allShowsWindowedPosterForegroundImage.id, finalHeightFg)
        cs.constrainWidth(binding.allShowsWindowedPosterForegroundImage.id, finalWidthFg)
        // The background shrinks by one border on each side, to 447x501 at scale 1, and the
        // padding from setBackgroundStates keeps the picture inside the stroke.
        cs.constrainHeight(binding.allShowsWindowedPosterBackgroundImage.id, finalHeight - borderWidth * 2)
        cs.constrainWidth(binding.allShowsWindowedPosterBackgroundImage.id, finalWidth - borderWidth * 2)
        // Moves the foreground down by half its extra height, 24 pixels at scale 1.
        cs.setTranslationY(binding.allShowsWindowedPosterForegroundImage.id, (finalHeightFg - finalHeight) / 2f)
        cs.applyTo(this)
        clipChildren = false
        clipToPadding = false
    }

    fun setData(bgImgUrl: String, fgImgUrl: String) {
        binding.allShowsWindowedPosterForegroundImage.setImageUrl(
            fgImgUrl,
            null,
            finalWidthFg,
            0
        )

        binding.allShowsWindowedPosterBackgroundImage.setImageUrl(
            bgImgUrl,
            null,
            finalWidth - borderWidth * 2,
            0
        )

        // Runs on every call, replacing the view's background and padding with new drawables.
        binding.allShowsWindowedPosterBackgroundImage.setBackgroundStates()

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores both incoming specs: the width is always finalWidth and the height is 555
        // scaled, 50 units taller than the background layer, so 451x555 at scale 1.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                finalWidth,
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec((555 * scale).roundToInt(), MeasureSpec.EXACTLY))
    }

    fun View.setBackgroundStates() {
        val normalBg = GradientDrawable().apply {
            setStroke(borderWidth, Color.parseColor("#8E8E8E"))
            shape = GradientDrawable.RECTANGLE
        }

        val selectedBg = GradientDrawable().apply {
            setStroke(borderWidth, Color.parseColor("#000000"))
            shape = GradientDrawable.RECTANGLE
        }

        val states = StateListDrawable()
        // A StateListDrawable uses the first entry that matches, so the empty catch-all must stay
        // last or it would hide the selected and pressed states.
        states.addState(intArrayOf(android.R.attr.state_selected), selectedBg)
        states.addState(intArrayOf(android.R.attr.state_pressed), selectedBg)
        states.addState(intArrayOf(), normalBg)
        background = states

        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }
}
