/*
 * A BaseShowTile with no animation whose background uses one colour for both the selected and
 * unselected states.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.util.AttributeSet
import com.valdano.cnvideoapp.R

class PlainShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowTile(context, attrs, defStyleAttr) {

    override fun setAnimatedFraction(fraction: Float) {}

    override fun setBackgroundStates(selectedColor: Int) {
        val color = context.getColor(
            if (isCartoonito) R.color.show_unselected_cn
            else R.color.interstitial_selected
        )
        // The same colour is passed for both states, so selection does not change the colour.
        setBackgroundStates(color, color, borderWidth, borderWidth * 2, 0, -1)
    }
}
