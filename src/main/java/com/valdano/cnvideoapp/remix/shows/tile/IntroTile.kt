/*
 * A tile with no animation whose background uses one colour, chosen by isCartoonito, for both
 * states.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.util.AttributeSet
import com.valdano.cnvideoapp.R

class IntroTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : IntroEditMixTile(context, attrs, defStyle) {

    override fun setAnimatedFraction(fraction: Float) {
    }

    /**
     * selectedColor is ignored; the same colour is passed twice, together with an extra -1
     * argument.
     */
    override fun setBackgroundStates(selectedColor: Int) {
        val color = context.getColor(if(isCartoonito) R.color.background_cartoonito_show_selector_tile else R.color.background_show_selector_tile)
        setBackgroundStates(
            color,
            color,
            borderWidth,
            borderWidth*2,
            0,
            -1
        )
    }
}
