/*
 * Shows a remote image in a box whose width and height keep a ratio of 1.802, drawn with a gray
 * outline and matching padding. Clicks are turned off in init. The outline and the image request
 * both wait for doOnPreDraw, so they run after measurement, when the scale-based stroke and
 * measuredWidth are in place.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.core.view.doOnPreDraw
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.ceil
import kotlin.math.roundToInt

class PlaylistImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : SimpleDraweeView(context, attrs, defStyles) {
    private val scale: Float = AppUtils.SCALE

    init {
        isClickable = false
        doOnPreDraw {
            setBackgroundStates()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var currentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var currentHeight = MeasureSpec.getSize(heightMeasureSpec)
        // This is the same fit as in the header: whichever side would overflow is shrunk, so the
        // result never exceeds either spec size.
        val idealHeight = currentWidth / 1.802f
        if (idealHeight > currentHeight) {
            currentWidth = (currentHeight.toFloat() * 1.802f).roundToInt()
        } else {
            currentHeight = idealHeight.roundToInt()
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setBackgroundStates() {
        // The stroke is ceil(scale), which is at least 1 px for any positive scale; a scale of 1.2
        // gives 2 px.
        val strokeWidth = ceil(scale * 1).toInt()
        val outlineFocused = GradientDrawable()
        outlineFocused.setStroke(strokeWidth, 0xFF8E8E8E.toInt())
        outlineFocused.shape = GradientDrawable.RECTANGLE

        val bg = StateListDrawable()
        bg.addState(intArrayOf(), outlineFocused)
        background = bg
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    fun setData(imgUrl: String) {
        // The call is deferred so that measuredWidth is already set when it is passed as the
        // requested width.
        doOnPreDraw {
            AppUtils.setImageUrl(
                this,
                imgUrl,
                null,
                measuredWidth,
                0,
                false
            )
        }
    }
}
