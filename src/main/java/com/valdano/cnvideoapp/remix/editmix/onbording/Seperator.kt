/*
 * A fixed-size spacer view for the onboarding list. It inflates its layout into itself and then
 * measures to a constant size scaled by SCALE, ignoring what the parent offers. The adapter uses
 * it for every row that is not a cartoon or Cartoonito show.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import kotlin.math.roundToInt

class Seperator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.onboardingsepertor, this)
    }

    /**
     * Recomputed on each access, so the current SCALE is used. For example, SCALE 1.5 gives 20 ×
     * 1.5 = 30 px wide and 446 × 1.5 = 669 px tall.
     */
    private val tileWidth get() = (20 * SCALE).roundToInt()

    private val tileHeight get() = (446 * SCALE).roundToInt()

    /**
     * Both incoming specs are discarded, so the parent's limits never change this view's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                tileWidth, MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY)
        )
    }

}
