/*
 * Keeps the card at a fixed width-to-height ratio and draws a border that changes when pressed.
 * The init block applies the font, text size, image tint and ConstraintSet sizes at once, then
 * waits for the first pre-draw to install the border background. setData fills in the title and
 * button state immediately but loads the image only on the next pre-draw, once measuredWidth is
 * known. animateNotifcationsOn runs the remind-me button's animateToOn with a callback that sets
 * isSelected to true.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemindMeItemBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Card with an image, a title and a remind-me button; every size is a base value times
 * AppUtils.SCALE.
 */
class NotificationToggleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = RemindMeItemBinding.inflate(LayoutInflater.from(context), this)

    private val density = resources.displayMetrics.density
    private val scale = AppUtils.SCALE
    /**
     * Rounded up, so the value is at least one pixel whenever scale is positive; scale 1.5 gives
     * 2. It is used for both the stroke and the matching padding.
     */
    private var strokeWidth = ceil(1 * scale).toInt()

    init {
        AppUtils.setFontRes(binding.titleText, "avenir_med")

        // setTextSize(float) takes sp, so dividing by density gives about 30 * scale pixels at the
        // default font scale.
        binding.titleText.setTextSize((30 * scale / density))
        binding.imageView.setColorFilter(Color.parseColor("#88000000"))

        val tmpConstraint = ConstraintSet()
        tmpConstraint.clone(this)
        // ConstraintSet sizes are in pixels. SCALE 2 gives a 90 by 500 button, a 500-wide title
        // and a 50 top margin.
        tmpConstraint.constrainHeight(binding.remindMeButton.id, (45 * AppUtils.SCALE).roundToInt())
        tmpConstraint.constrainWidth(binding.remindMeButton.id, (250f * AppUtils.SCALE).roundToInt())
        tmpConstraint.constrainWidth(binding.titleText.id, (250f * AppUtils.SCALE).roundToInt())
        tmpConstraint.setMargin(binding.remindMeButton.id, ConstraintSet.TOP, (25 * AppUtils.SCALE).roundToInt())
        tmpConstraint.applyTo(this)

        // Deferred to the first pre-draw. setBackgroundStates also sets padding to strokeWidth, so
        // the content sits inside the border.
        OneShotPreDrawListener.add(this) {
            setBackgroundStates()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)

        // Fits the largest 1.802:1 box inside the offered size. 2000 x 500 shrinks the width to
        // 901, while 1000 x 1000 shrinks the height to 555. Both sizes are then passed on as
        // EXACTLY.
        if (width / 1.802f > height) {
            width = (height * 1.802f).roundToInt()
        } else {
            height = (width / 1.802f).roundToInt()
        }

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    fun setBackgroundStates() {
        // normal state
        val normalState = GradientDrawable()
        normalState.setStroke(strokeWidth, 0xff8e8e8e.toInt())
        normalState.shape = GradientDrawable.RECTANGLE

        // pressed state
        val pressedState = GradientDrawable()
        pressedState.setStroke(strokeWidth, 0xffffffff.toInt())
        pressedState.shape = GradientDrawable.RECTANGLE

        // state list container
        val stateListContainer = StateListDrawable()
        // The pressed entry must come first because StateListDrawable uses the first matching
        // entry, and the empty state set that follows matches every state.
        stateListContainer.addState(intArrayOf(android.R.attr.state_pressed), pressedState)
        stateListContainer.addState(intArrayOf(), normalState)
        background = stateListContainer
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    fun setData(imgUrl: String, title: String, selected: Boolean) {
        binding.titleText.text = title
        binding.remindMeButton.isSelected = selected
        // Waits for the next pre-draw so that measuredWidth is set before it is passed as the
        // image width.
        OneShotPreDrawListener.add(this) {
            AppUtils.setImageUrl(binding.imageView, imgUrl, null, measuredWidth, 0, false)
        }
    }

    fun animateNotifcationsOn() {
        this.setOnClickListener {
        }
        binding.remindMeButton.animateToOn {
            this.isSelected = true
        }
    }
}
