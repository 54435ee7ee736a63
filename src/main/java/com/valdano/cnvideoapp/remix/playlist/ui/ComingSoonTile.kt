/*
 * Shows a fixed-ratio tile with an image, a title and a reminder button, all sized from SCALE.
 * init styles the children and waits for the first pre-draw to add a bordered background. setData
 * sets the text and button state at once but loads the image only after measuring, and onMeasure
 * forces the 1.802 ratio. animateNotifcationsOn swaps in a no-op click handler and animates the
 * button on.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemindMeItemBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class ComingSoonTile@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr){
    val binding: RemindMeItemBinding = RemindMeItemBinding.inflate(LayoutInflater.from(context), this)

    private val density = resources.displayMetrics.density
    private val scale = SCALE

    /**
     * Rounded up so the border is at least one pixel wide, e.g. a scale of 1.5 gives 2.
     */
    private var borderWidth: Int = ceil((1 * scale).toDouble()).toInt()

    init {
        setFontRes(binding.titleText, "avenir_med")
        // textSize is read as sp, so dividing the scaled pixel size by density gives 30 * scale
        // pixels at the default font scale, e.g. scale 1.5 on density 3 sets 15 sp, drawn as 45
        // px.
        binding.titleText.textSize = (30 * scale) / density
        binding.imageView.setColorFilter(0x88000000.toInt())
        ConstraintSet().run {
            clone(this@ComingSoonTile)
            constrainHeight(binding.remindMeButton.id, (45 * SCALE).roundToInt())
            constrainWidth(binding.remindMeButton.id, (250 * SCALE).roundToInt())
            constrainWidth(binding.titleText.id, (250 * SCALE).roundToInt())
            setMargin(binding.remindMeButton.id, ConstraintSet.TOP, (25 * SCALE).roundToInt())
            applyTo(this@ComingSoonTile)
        }
        doOnPreDraw {
            setBackgroundStates()
        }
    }

    fun setData(imgUrl: String, title: String, notificationsEnabled: Boolean) {
        binding.titleText.text = title
        binding.remindMeButton.isSelected = notificationsEnabled
        doOnPreDraw {
            // Inside doOnPreDraw measuredWidth is known, so the image is requested at the tile's
            // real width; each setData call queues its own one-shot callback.
            setImageUrl(binding.imageView, imgUrl, null, measuredWidth, 0, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        var maxHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Both sizes are forced EXACTLY whatever mode the parent passed; the tile is 1.802 times
        // as wide as high and fits the given size, e.g. 300 x 500 becomes 300 x 166.
        val hW = maxWidth / 1.802f
        val hH = maxHeight * 1.802f

        // The width-based height would not fit, so height becomes the limit: 500 x 200 gives hW
        // 277, and width becomes 360.
        if (hW > maxHeight){
            maxWidth = hH.roundToInt()
        } else{
            maxHeight = hW.roundToInt()
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }

    fun setBackgroundStates(){
        val stroked = GradientDrawable()
        stroked.setStroke(borderWidth, 0xFF8E8E8E.toInt())
        stroked.shape = GradientDrawable.RECTANGLE
        val strokeWhite = GradientDrawable()
        strokeWhite.setStroke(borderWidth, 0xFFFFFFFF.toInt())
        strokeWhite.shape = GradientDrawable.RECTANGLE
        val roundedDrawable = StateListDrawable()
        // The pressed state must be added before the empty set, because the empty set matches
        // every state and would otherwise always win.
        roundedDrawable.addState(intArrayOf(android.R.attr.state_pressed), strokeWhite)
        roundedDrawable.addState(IntArray(0), stroked)
        background = roundedDrawable
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    fun animateNotifcationsOn(){
        setOnClickListener { }
        binding.remindMeButton.animateToOn { isSelected = true }
    }
}
