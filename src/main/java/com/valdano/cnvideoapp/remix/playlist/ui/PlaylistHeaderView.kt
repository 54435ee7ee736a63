/*
 * Builds a header card whose width and height keep a ratio of 1.802, with a gray outline that
 * turns white while pressed. onMeasure fixes both dimensions and computes strokeWidth from the
 * scale. The doOnPreDraw block registered in init runs once after that measure, so the outline,
 * the padding and the ConstraintSet margin and width all use the computed stroke. Fonts and text
 * sizes are set directly in init, and setShowText only replaces the title text.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListHeaderBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class PlaylistHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : ConstraintLayout(context, attrs, defStyles) {

    private val binding: RefactorShowListHeaderBinding = RefactorShowListHeaderBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var strokeWidth = 0
    private val scale: Float = AppUtils.SCALE
    private val density: Float = context.resources.displayMetrics.density

    init {
        // Runs once before the first draw, after onMeasure has set strokeWidth. Before that
        // measure, strokeWidth is still 0, so building the background earlier would give a
        // zero-width stroke and no padding.
        doOnPreDraw {
            setBackgroundStates()

            val constraints = ConstraintSet()
            constraints.clone(this)

            val bottomMargin = (scale * 24).roundToInt()
            constraints.setMargin(binding.total.id, ConstraintSet.BOTTOM, bottomMargin)

            val titleWidth = (scale * 280).roundToInt()
            constraints.constrainWidth(binding.title.id, titleWidth)

            constraints.applyTo(this)
        }

        AppUtils.setFontRes(binding.title, "avenir_demi")
        AppUtils.setFontRes(binding.total, "tt_norms")

        // TextView sizes are in sp, so dividing by density makes the drawn size come out near 33 *
        // scale pixels at the default font scale.
        binding.total.textSize = 33f * scale / density
        binding.title.textSize = 28 * scale / density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var currentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var currentHeight = MeasureSpec.getSize(heightMeasureSpec)
        // With a 1802x1200 spec, the ideal height is 1000, which fits, so the height shrinks to
        // 1000. With a 1802x800 spec, the ideal height does not fit, so the width becomes
        // round(800 * 1.802) = 1442.
        val idealHeight = currentWidth / 1.802f
        if (idealHeight > currentHeight) {
            currentWidth = (currentHeight.toFloat() * 1.802f).roundToInt()
        } else {
            currentHeight = idealHeight.roundToInt()
        }
        strokeWidth = ceil(scale * 1).toInt()
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY))
    }

    fun setBackgroundStates() {
        val outlineFocused = GradientDrawable()
        outlineFocused.setColor(Color.BLACK)
        outlineFocused.setStroke(strokeWidth, 0xFF8E8E8E.toInt())
        outlineFocused.shape = GradientDrawable.RECTANGLE

        val outlineSelected = GradientDrawable()
        outlineSelected.setColor(Color.BLACK)
        outlineSelected.setStroke(strokeWidth, 0xFFFFFFFF.toInt())
        outlineSelected.shape = GradientDrawable.RECTANGLE

        val bg = StateListDrawable()
        // Order matters because the first matching state wins and the empty set matches every
        // state, so the empty set has to be added last.
        bg.addState(intArrayOf(android.R.attr.state_pressed), outlineSelected)
        bg.addState(intArrayOf(), outlineFocused)
        background = bg
        // Padding equal to the stroke width keeps the children from covering the outline.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    fun setShowText(text: String) {
        binding.title.text = text
    }
}
