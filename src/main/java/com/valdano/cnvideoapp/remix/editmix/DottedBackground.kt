/*
 * Paints a screen-sized black layer with a grid of small squares cut out, so anything behind the
 * view shows through as dots. The bitmap is made once and fully redrawn on each onDraw.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import com.valdano.cnvideoapp.common.base.AppUtils.NOTCH_WIDTH
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH

class DottedBackground @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val scale = SCALE
    private val w = WIDTH + NOTCH_WIDTH
    private val h = HEIGHT

    private val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    private val temp: Canvas
    private val transparentPaint: Paint

    init {
        bitmap.eraseColor(0x00000000)
        temp = Canvas(bitmap)
        transparentPaint = Paint()
        transparentPaint.color = resources.getColor(android.R.color.transparent)
        // CLEAR empties each pixel it covers, whatever the paint colour, and this cuts the holes.
        transparentPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        transparentPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {

        // The opaque black first refills the holes cut on the last pass, because the bitmap
        // persists between draws.
        temp.drawColor(Color.argb(255, 0, 0, 0))

        // Clear a staggered grid of small squares out of the black fill
        for(i in 0..13) {
            for(j in 0..14) {
                val x = w / 28f + (i.toFloat() * w / 14F)
                // Odd columns drop a further h/28, which staggers the dots. For example, with w
                // 1400 the x values run 50, 150 and so on.
                val y = h / 28f + (j.toFloat() * h / 14F) + (i % 2) * (h / 28f)

                temp.drawRect(x, y, x + 5f * scale, y + 5f * scale, transparentPaint)
            }
        }

        canvas.drawBitmap(bitmap, 0f, 0f, null)
        super.onDraw(canvas)
    }

}
