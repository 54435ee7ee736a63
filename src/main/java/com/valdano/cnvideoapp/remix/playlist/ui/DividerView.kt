/*
 * Draws a thin vertical divider filled with a fixed gray. Its width is forced to a pixel count
 * derived from the scale, and the parent's height spec passes through unchanged.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : View(context, attrs, defStyles) {

    private val scale: Float

    init {
        scale = AppUtils.SCALE
        setBackgroundColor(Color.parseColor("#909090"))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is exactly ceil(scale * 1.5) pixels, so a scale of 2 gives 3 px and a scale of
        // 1.5 gives ceil(2.25) = 3 px.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(ceil(scale * 1.5f).roundToInt(), MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }
}
