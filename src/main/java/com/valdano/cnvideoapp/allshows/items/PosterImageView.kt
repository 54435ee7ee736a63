/*
 * Shows a poster image at a fixed size of 387 by 800 base units times AppUtils.SCALE, whatever
 * size the parent offers. setData loads the URL at that width and shifts the view up by 130 scaled
 * units.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

class PosterImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    private val scale = AppUtils.SCALE

    /**
     * With SCALE 1.5 this gives 581 by 1200 pixels, because roundToInt rounds 580.5 up.
     */
    private val width = (387 * scale).roundToInt()
    private val height = (800 * scale).roundToInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    fun setData(imgUrl: String) {
        AppUtils.setImageUrl(this, imgUrl, width = width)
        translationY = (-130 * scale)
    }
}
