/*
 * Builds a two-state button from a body layout (idle look) and a footer layout (active look) that
 * setSelected shows one at a time. Text, icon size and margin are derived from the measured size
 * in a one-shot pre-draw block, which also applies the strokes. animateToOn slides the footer in
 * from the left and only then marks the button selected and runs the caller's action.
 */
package com.valdano.cnvideoapp.remix.playlist.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.ConstraintCardBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class RemindMeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    internal val binding = ConstraintCardBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * SCALE 1.5 gives ceil(3.0) = 3 px for both strokes.
     */
    private var strokeWidth = ceil(SCALE * 2).toInt()
    var doAnimate: Boolean = false

    init {
        setFontRes(binding.titleText, "avenir_demi")
        setFontRes(binding.subtitleText, "avenir_demi")
        doOnPreDraw {
            setBackgroundStates()
            // these are scale-independent pixels so we convert back to DIP
            binding.titleText.textSize = measuredHeight * 0.4f / DENSITY
            binding.subtitleText.textSize = measuredHeight * 0.4f / DENSITY
            val set = ConstraintSet()
            set.clone(binding.bodyLayout)
            set.setMargin(
                binding.iconImage.id,
                ConstraintSet.END,
                (measuredWidth * 0.005 / DENSITY).roundToInt()
            )
            set.constrainHeight(
                binding.iconImage.id,
                (measuredHeight * 0.6).roundToInt()
            )
            // The icon is kept square at 60% of the button height, for example 60x60 px at 100 px
            // tall.
            set.constrainWidth(binding.iconImage.id, (measuredHeight * 0.6).roundToInt())
            set.applyTo(binding.bodyLayout)
        }
    }

    fun setBackgroundStates() {
        val idle = GradientDrawable().apply {
            setStroke(strokeWidth, 0xffffffff.toInt())
            setColor(resources.getColor(R.color.remix_semi_transparent_white))
            shape = GradientDrawable.RECTANGLE
        }

        val active = GradientDrawable().apply {
            setStroke(strokeWidth, 0xff000000.toInt())
            setColor(0xffffffff.toInt())
            shape = GradientDrawable.RECTANGLE
        }

        binding.bodyLayout.background = idle
        // Padding by the stroke keeps each layout's content inside its border.
        binding.bodyLayout.setPadding(strokeWidth,strokeWidth, strokeWidth, strokeWidth)
        binding.footerLayout.background = active
        binding.footerLayout.setPadding(strokeWidth,strokeWidth, strokeWidth, strokeWidth)
    }

    fun animateToOn(endAction: Runnable) {
        if (isSelected)
            // An already selected button returns at once and never runs endAction.
            return
        doAnimate = false
        // Starting one full measured width to the left puts the footer just outside the button
        // before it slides to 0 over 250 ms.
        binding.footerLayout.translationX = -measuredWidth.toFloat()
        binding.footerLayout.visibility = VISIBLE
        ViewPropertyObjectAnimator.animate(binding.footerLayout).translationX(0f).setDuration(250).withEndAction {
            // Selecting at the end hides the body, and the caller's action runs after that change.
            isSelected = true
            endAction.run()
        }.start()
    }

    override fun setSelected(selected: Boolean) {
        // Body and footer always have opposite visibility, so exactly one face is shown.
        binding.bodyLayout.visibility = if (!selected) VISIBLE else GONE
        binding.footerLayout.visibility = if (selected) VISIBLE else GONE
        super.setSelected(selected)
    }
}
