/*
 * A RecyclerView that, while isClipped is set, keeps its drawing out of a strip on the left of the
 * canvas's clip bounds, ending 53 scaled pixels plus one UnwatchedShowTile width across.
 */
package com.valdano.cnvideoapp.remix.shows.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.remix.shows.tile.UnwatchedShowTile
import kotlin.math.roundToInt

class ClippedRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    private val scale = SCALE

    var isClipped = false

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        if(isClipped) {
            val rect = canvas.clipBounds
            // The strip starts at the current clip's left edge and its right edge is set here;
            // with a scale of 2 it is at 106 plus TILE_WIDTH.
            rect.right = (53f * scale).roundToInt() + UnwatchedShowTile.TILE_WIDTH
            // clipOutRect exists from API 26; older versions get the same exclusion through a
            // DIFFERENCE region op.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                canvas.clipOutRect(rect)
            else
                @Suppress("DEPRECATION")
                canvas.clipRect(rect, Region.Op.DIFFERENCE)
        } else {
            canvas.restore()
        }
        super.onDraw(canvas)
    }
}
