/*
 * Draws gray ad-break markers over a standard seek bar. setMidrollAdBreaksMillis stores break
 * times as whole seconds and invalidates, and onDraw paints the markers after SeekBar's own
 * drawing. Because each break is compared with max and progress, those are read in seconds as
 * well.
 */
package com.valdano.cnvideoapp.remix.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

class CustomSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {
    private val scale = AppUtils.SCALE
    var midrollAdBreaks: List<Int> = emptyList()
    private val adBreakMarkerWidth = (4f * scale).roundToInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = ContextCompat.getColor(context, android.R.color.darker_gray)
    }

    private fun drawAdBreaks(canvas: Canvas) {
        if (midrollAdBreaks.isEmpty()) return
        val max = this.max
        val top = paddingTop.toFloat()
        val bottom = measuredHeight.toFloat() - paddingBottom
        val width = adBreakMarkerWidth / 2

        midrollAdBreaks.forEach {
            // Only draw the marker if it's placed within the max, not at edges
            if (it <= 0 || it >= max) return@forEach
            // A break's marker is drawn until progress passes it, including while progress equals
            // it.
            if (progress > it) return@forEach
            // Example: a break at 90 with max 600 and width 1200 puts the centre at x 180; with
            // scale 2 the 8 px marker spans 176 to 184.
            val left = measuredWidth * (it / max.toFloat())
            val right = left
            canvas.drawRect(left - width, top, right + width, bottom, paint)
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawAdBreaks(canvas)
    }


    fun setMidrollAdBreaksMillis(midrollAdBreaksMillis: List<Long>) {
        val seconds = midrollAdBreaksMillis.map { (it / 1000f).roundToInt() }
        // For example, 90400 ms becomes 90; a list identical to the stored one skips the redraw.
        if (seconds == midrollAdBreaks) return
        midrollAdBreaks = seconds
        invalidate()
    }
}
