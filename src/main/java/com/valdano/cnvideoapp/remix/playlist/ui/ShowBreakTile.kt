/*
 * ShowBreakTile is a plain grey View that serves as a thin divider. Its width comes from the
 * shared SCALE, and its height follows the parent's spec.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import kotlin.math.ceil
import kotlin.math.roundToInt

class ShowBreakTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scale = SCALE

    init {
        setBackgroundColor(Color.parseColor("#909090"))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Scale 1 gives ceil(1.5) = 2 px, and scale 2 gives 3 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ceil(1.5f * scale).roundToInt(), MeasureSpec.EXACTLY), heightMeasureSpec)
    }
}
