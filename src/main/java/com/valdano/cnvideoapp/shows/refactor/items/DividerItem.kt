/*
 * Sizes a view to the onoff_divider_width dimension wide and the full parent height. It shows no
 * tile data, so binding any tile leaves it unchanged.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.R

class DividerItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    init {
        val dimen = context.resources.getDimensionPixelSize(R.dimen.onoff_divider_width)
        layoutParams = ViewGroup.LayoutParams(dimen, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindData(model: Tile) {
    }

}
