/*
 * Draws a full-width white line about one density unit tall, and binds nothing from the tile.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.Tile
import kotlin.math.roundToInt

class DividerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {

    init{
        LayoutInflater.from(context).inflate(2131558657, this, true)
        // Height is the display density rounded to whole pixels, so density 2.625 gives a 3 px
        // line and 1.0 gives 1 px.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.displayMetrics.density.roundToInt())
        setBackgroundColor(Color.WHITE)
    }

    override fun bindData(model: Tile) {

    }

}
