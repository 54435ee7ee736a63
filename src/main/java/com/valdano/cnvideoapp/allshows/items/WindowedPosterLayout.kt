/*
 * Builds a windowed poster tile: a bordered background image with a larger foreground image
 * centred over it and overhanging its edges. Property initializers compute the scaled sizes. The
 * second init block sizes and offsets both images through a ConstraintSet. setData loads both URLs
 * at matching widths and gives the background a border that changes with state.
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
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemixAllShowsWindowedPosterTileBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class WindowedPosterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: RemixAllShowsWindowedPosterTileBinding

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block runs before the
     * size properties below exist and only inflates.
     */
    init {
        binding = RemixAllShowsWindowedPosterTileBinding.inflate(LayoutInflater.from(context), this)
    }

    private val scale = AppUtils.SCALE

    private val itemWidth = (451 * scale).roundToInt()
    private val backgroundHeight = (505 * scale).roundToInt()
    private val foregroundWidth = (499 * scale).roundToInt()
    private val foregroundHeight = (553 * scale).roundToInt()

    /**
     * Rounded up so the border is never thinner than 2 scaled units; with SCALE 0.75 it is
     * ceil(1.5) = 2 pixels.
     */
    private val borderWidth = ceil(2 * scale).toInt()

    /**
     * This block must stay below the size properties; placed above them it would read zeros.
     */
    init {
        ConstraintSet().also {
            it.clone(this)
            it.constrainHeight(binding.allShowsWindowedPosterForegroundImage.id, foregroundHeight)
            it.constrainWidth(binding.allShowsWindowedPosterForegroundImage.id, foregroundWidth)
            // The background image is shrunk by one border width on each side so that, with the
            // padding from setBackgroundStates, image plus border still fill itemWidth by
            // backgroundHeight.
            it.constrainHeight(binding.allShowsWindowedPosterBackgroundImage.id, backgroundHeight - (borderWidth * 2))
            it.constrainWidth(binding.allShowsWindowedPosterBackgroundImage.id, itemWidth - (borderWidth * 2))
            // Offsets the foreground by half the height difference; at SCALE 1 that is (553 - 505)
            // / 2 = 24 pixels downward.
            it.setTranslationY(binding.allShowsWindowedPosterForegroundImage.id,
                ((foregroundHeight - backgroundHeight) / 2f)
            )
            it.applyTo(this)
        }
        // Without this, the parts of the foreground that extend past the tile bounds would be cut
        // off.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Height is fixed at 555 scaled units, taller than the 505-unit background, and parent specs
     * are ignored.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((555 * scale).roundToInt(), MeasureSpec.EXACTLY)
        )
    }

    // Grey border by default, black border while selected or pressed
    fun setBackgroundStates(view: View) {
        val defaultBG = GradientDrawable()
        defaultBG.setStroke(borderWidth, -7434610)
        defaultBG.shape = GradientDrawable.RECTANGLE

        val mainColor = GradientDrawable()
        mainColor.setStroke(borderWidth, Color.BLACK)
        mainColor.shape = GradientDrawable.RECTANGLE

        // StateListDrawable uses the first matching entry, and the empty state set matches every
        // state, so the default border must stay last.
        val withBG = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), mainColor)
            addState(intArrayOf(android.R.attr.state_pressed), mainColor)
            addState(intArrayOf(), defaultBG)
        }

        view.background = withBG
        // Padding keeps the image inside the stroke so the border stays visible.
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    fun setData(
        bgImgUrl: String,
        fgImgUrl: String
    ) {
        AppUtils.setImageUrl(binding.allShowsWindowedPosterForegroundImage, fgImgUrl, width = foregroundWidth)
        // Requested widths match the widths constrained in init; each call builds new border
        // drawables.
        AppUtils.setImageUrl(binding.allShowsWindowedPosterBackgroundImage, bgImgUrl, width = itemWidth - (borderWidth * 2))
        setBackgroundStates(binding.allShowsWindowedPosterBackgroundImage)
    }

}
