/*
 * Shows one poster image at a fixed scaled size of 387 by 800, in px at scale 1. onMeasure
 * discards the parent's specs and forces both dimensions exactly, and setData loads the image at
 * that width and shifts the view up 130 scaled px.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setImageUrl
import kotlin.math.roundToInt

class PosterTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    private val scale = SCALE
    private val finalWidth = (387 * scale).roundToInt()
    private val finalHeight = (800 * scale).roundToInt()

    fun setData(imgUrl: String) {
        setImageUrl(imgUrl, width = finalWidth)
        this.translationY = -130 * scale
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
        )
    }
}
