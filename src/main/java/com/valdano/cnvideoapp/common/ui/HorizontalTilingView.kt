/*
 * Draws a drawable resource repeated side by side across the view's width, scaled to the view's
 * height and shifted horizontally by an offset that setOffset updates. onLayout decodes and scales
 * the bitmap when the bounds change, and onDraw tiles it.
 */
package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes

class HorizontalTilingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint()

    private var offset: Int = 0
    private var tileBitmap: Bitmap? = null

    @get:DrawableRes
    @setparam:DrawableRes
    var drawableResId: Int? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val bitmap = tileBitmap ?: return

        // Starting one tile left of offset mod tile width covers the left edge; e.g. tile width
        // 100 and offset 250 start at -50, drawing at -50, 50, 150 and so on until the view width.
        for (i in offset % bitmap.width - bitmap.width until width step bitmap.width) {
            canvas.drawBitmap(bitmap, i.toFloat(), 0f, paint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val resId = drawableResId ?: return

        if (changed) {
            val bitmap = BitmapFactory.decodeResource(context.resources, resId)

            val height = bottom - top
            val width = (height.toDouble() / bitmap.height.toDouble() * bitmap.width).toInt()
            tileBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
        }
    }

    fun setOffset(offset: Int) {
        this.offset = offset
        invalidate()
    }
}
