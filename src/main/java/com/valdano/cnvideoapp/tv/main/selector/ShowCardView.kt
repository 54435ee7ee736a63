/*
 * Leanback card that inflates show_tile_wrapper into itself and holds the ShowSelectorTile found
 * inside it as showTile. Each constructor runs init, which makes the card focusable, also in touch
 * mode, and gives it a transparent background and foreground.
 */
package com.valdano.cnvideoapp.tv.main.selector

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.leanback.widget.BaseCardView
import com.valdano.cnvideoapp.tv.R

class ShowCardView : BaseCardView {

    var showTile: ShowSelectorTile? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        isFocusable = true
        isFocusableInTouchMode = true
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.show_tile_wrapper, this)
        // The id comes from the app module's R class, not the tv module's R used for the layout.
        showTile = view.findViewById(com.valdano.cnvideoapp.R.id.showTile)
        setPadding(-30, 30, -30, -30)

        val color = Color.TRANSPARENT
        setBackgroundColor(color)
        foreground =
                context.getDrawable(android.R.color.transparent)
    }
}
