/*
 * Provides a fixed-size placeholder tile. It inflates empty_tile_layout into itself and then
 * ignores whatever size its parent offers, measuring to a scaled width and height. ShowListAdapter
 * uses it for every view type other than the cartoon and Cartoonito indices.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

class EmptyTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.empty_tile_layout, this)
    }

    /**
     * Both incoming specs are discarded and EXACTLY specs are passed to super, so children are
     * laid out inside 20 by 446 scaled units whatever the parent asks.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * These are read on each measure, so a later change to AppUtils.SCALE applies on the next
     * layout; for example, SCALE 1.5 gives a height of 669 px.
     */
    private val tileHeight: Int
        get() = (446 * AppUtils.SCALE).roundToInt()

    private val tileWidth: Int
        get() = (20 * AppUtils.SCALE).roundToInt()
}
