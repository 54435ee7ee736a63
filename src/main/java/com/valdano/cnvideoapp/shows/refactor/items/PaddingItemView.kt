/*
 * Spacer item view, full width, with its height fixed at construction from the ten_point_five_dp
 * dimension; binding any Tile changes nothing.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.model.Tile

internal class PaddingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {

    init {
        // Converts the dimension to whole pixels for the current screen density.
        val size = context.resources.getDimensionPixelSize(com.valdano.cnvideoapp.R.dimen.ten_point_five_dp)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
    }

    override fun bindData(model: Tile) {
        // do nothing
    }
}
