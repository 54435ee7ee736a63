/*
 * Builds a fixed-size tab from a stretched background image, a centered ALL SHOWS label and a
 * small arrow, all sized by the shared scale factor. Subclasses supply the label offset, arrow
 * offset and arrow rotation. They must call setup() from their own init, because overridden vals
 * still read 0 while the base constructor runs.
 */
package com.valdano.cnvideoapp.remix.controls.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.base.setFontRes
import kotlin.math.roundToInt

abstract class BaseAllShowsTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    protected val scale: Float = SCALE
    private val density = resources.displayMetrics.density

    abstract val allShowsTextVerticalOffset: Float
    val verticalOffset = 95 * scale
    abstract val downArrowVerticalOffset: Float
    abstract val downArrowRotate: Float

    protected val containerWidth = (223 * scale).roundToInt()
    val containerHeight = (236 * scale).roundToInt()

    private val path = Path()
    val radius = 20 * scale

    /**
     * Ignores the parent's specs and always measures exactly containerWidth by containerHeight,
     * for example 223 by 236 pixels at scale 1.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY),
        )
    }

    protected fun setup() {
        val background = ImageView(context)
        background.setImageResource(R.drawable.tab_all_shows)
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        background.scaleType = ImageView.ScaleType.FIT_XY

        val label = TextView(context)
        label.text = "ALL SHOWS"
        label.y = allShowsTextVerticalOffset
        // textSize is read in sp, so dividing by density gives about 25*scale pixels when the
        // system font scale is 1.
        label.textSize = 25.times(scale).div(density)
        label.setTextColor(Color.BLACK)
        label.setFontRes("avenir_demi")
        val lp1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp1.gravity = Gravity.CENTER_HORIZONTAL


        val downArrow = ImageView(context)
        downArrow.setImageResource(R.drawable.shows_downarrow_icon)
        downArrow.rotation = downArrowRotate
        downArrow.y = downArrowVerticalOffset
        val lp2 = LayoutParams((54 * scale).roundToInt(), (16 * scale).roundToInt())
        lp2.gravity = Gravity.CENTER_HORIZONTAL


        // The background is added first so it draws behind the label and the arrow.
        addView(background, lp)
        addView(label, lp1)
        addView(downArrow, lp2)
    }
}
