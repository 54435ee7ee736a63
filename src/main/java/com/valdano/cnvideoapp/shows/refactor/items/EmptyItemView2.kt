/*
 * A blank spacer row that fills the width and takes its height from the filter_edge_padding
 * dimension; it inflates no layout and ignores every tile passed to bindData.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import app.model.Tile

class EmptyItemView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseShowItemView(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.filter_edge_padding))
    }

    override fun bindData(model: Tile) {}
}
