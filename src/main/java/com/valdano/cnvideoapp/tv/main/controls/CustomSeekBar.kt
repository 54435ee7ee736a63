/*
 * Seek bar that paints grey markers for midroll ad breaks not yet reached.
 * setMidrollAdBreaksMillis turns break times into whole seconds and requests a redraw. onDraw then
 * paints the markers over the normal bar.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

class CustomSeekBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {
    /**
     * Scales against an 800 px tall reference: a 1080 px screen gives 1.35, so the marker width is
     * round(5.4) = 5.
     */
    private val scale: Float = resources.displayMetrics.heightPixels / 800f

    var midrollAdBreaks: List<Int> = emptyList()

    private val midrollIndicatorWidth: Int = (scale * 4).roundToInt()
    private val midrollPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, android.R.color.darker_gray)
    }

    fun setMidrollAdBreaksMillis(midrollAdBreaksMillis: List<Long>) {
        // Rounds to seconds, e.g. 90_400 ms becomes 90; an unchanged list skips invalidate.
        val result = midrollAdBreaksMillis.map { (it / 1000f).roundToInt() }
        if (result != midrollAdBreaks) {
            midrollAdBreaks = result
            invalidate()
        }
    }

    @Synchronized override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawAdBreaks(canvas)
    }

    private fun drawAdBreaks(canvas: Canvas) {
        if (midrollAdBreaks.isEmpty()) {
            return
        }
        val max = max
        val t = paddingTop.toFloat()
        val b = measuredHeight.toFloat() - paddingBottom
        // Integer division: a width of 5 gives 2 on each side.
        val w = midrollIndicatorWidth / 2

        for (time in midrollAdBreaks) {
            // Times are compared with max and progress unconverted, so the bar must count in
            // seconds too.
            if (time <= 0 || time >= max) {
                continue
            }
            // A marker vanishes once progress passes it. With max 600, time 150 and a 1200 px wide
            // view, x is 300.
            if (progress <= time) {
                val x = measuredWidth * (time / max.toFloat())
                canvas.drawRect(x - w, t, x + w, b, midrollPaint)
            }
        }
    }
}
