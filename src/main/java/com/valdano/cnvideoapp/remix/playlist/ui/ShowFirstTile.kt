/*
 * Image tile that forces its measured size to the 1.802 ratio. After the first layout, it installs
 * a stroked rectangle background and matching padding. Image loading waits for a pre-draw pass, so
 * the view's measured width is available as the requested size.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Tile holding one image, sized to a fixed 1.802 width-to-height ratio, with a 1-pixel-scaled
 * border.
 */
class ShowFirstTile : SimpleDraweeView {

    /**
     * Read once from SCALE at construction; only the border thickness is derived from it.
     */
    private val scale: Float = SCALE

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = false
        // Runs at the first pre-draw, after measuring and layout. The listener removes itself
        // after running once.
        OneShotPreDrawListener.add(this, Runnable { setBackgroundStates() })
    }

    fun setData(imgUrl: String) {
        // Each call adds its own one-shot listener, so the load starts at the next pre-draw with a
        // measuredWidth produced by onMeasure.
        OneShotPreDrawListener.add(this, Runnable { setImageUrl(this, imgUrl, null, measuredWidth, 0, false) })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)

        // The kept side sets the other through the 1.802 ratio, e.g. 100 wide by 200 tall gives
        // height 55.
        if (width / 1.802f > height) {
            width = (height * 1.802f).roundToInt()
        } else {
            height = (width / 1.802f).roundToInt()
        }

        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
    }

    fun setBackgroundStates() {
        // ceil keeps the border at least 1 pixel for any positive scale, e.g. scale 1.2 gives 2
        // pixels.
        val borderWidth = ceil(1 * scale).toInt()

        val borderUnselected = GradientDrawable()
        borderUnselected.setStroke(borderWidth, -0x717172)
        borderUnselected.setShape(GradientDrawable.RECTANGLE)

        val states = StateListDrawable()
        // An empty state set matches every state, so this single drawable is shown whether the
        // tile is pressed, selected or neither.
        states.addState(intArrayOf(), borderUnselected)

        background = states
        // Padding equal to the stroke keeps the image inside the border rather than drawn over it.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }
}
