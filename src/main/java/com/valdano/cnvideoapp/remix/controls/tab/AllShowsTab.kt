/*
 * Builds a fixed-size tab from a stretched button image, an "ALL SHOWS" label and a down arrow
 * stacked in a FrameLayout. Subclasses supply the label offset and the arrow's rotation and
 * offset, then call setup. onMeasure keeps the tab at the scaled container size.
 */
package com.valdano.cnvideoapp.remix.controls.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.base.setFontRes
import kotlin.math.roundToInt

abstract class AllShowsTab @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    protected val scale = SCALE
    /**
     * The size is a 223 by 236 design size times SCALE. With SCALE 1.5, this gives 335 by 354
     * pixels after rounding.
     */
    protected val containerWidth = (SCALE * 223).roundToInt()
    val containerHeight = (SCALE * 236).roundToInt()

    val verticalOffset = 95 * scale

    private val density: Float = resources.displayMetrics.density

    private val path = Path()
    val radius = scale * 20

    abstract val allShowsTextVerticalOffset: Float

    abstract val downArrowRotate: Float
    abstract val downArrowVerticalOffset: Float

    /**
     * This reads the abstract offsets and rotation. A subclass should call it only after its
     * overriding properties are set. Each call adds another set of children.
     */
    protected fun setup() {
        val background = ImageView(context).apply {
            setImageResource(R.drawable.all_shows_button)
        }
        val backgroundParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        background.scaleType = ImageView.ScaleType.FIT_XY

        val text = TextView(context).apply {
            text = "ALL SHOWS"
            y = allShowsTextVerticalOffset
            // textSize is read in sp, so dividing scaled pixels by density gives about 25*scale
            // pixels at the default font scale. For example, scale 2 and density 3 set about 16.7
            // sp.
            textSize = 25.toFloat() * scale / density
            setTextColor(Color.BLACK)
            setFontRes("avenir_demi")
        }
        val textParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        textParams.gravity = Gravity.CENTER_HORIZONTAL

        val downArrow = ImageView(context).apply {
            setImageResource(R.drawable.remix_overlay_all_shows_tab_down_arrow)
            rotation = downArrowRotate
            y = downArrowVerticalOffset
        }
        val downArrowParams = FrameLayout.LayoutParams(
                (SCALE * 54).roundToInt(), (SCALE * 16).roundToInt()
        )
        downArrowParams.gravity = Gravity.CENTER_HORIZONTAL

        // Children are added back to front, so the background is drawn beneath the label and the
        // arrow.
        addView(background, backgroundParams)
        addView(text, textParams)
        addView(downArrow, downArrowParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // EXACTLY specs replace the parent's constraints, so layout params never change the tab's
        // size.
        val newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY)
        val newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight,
                MeasureSpec.EXACTLY)

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

}
