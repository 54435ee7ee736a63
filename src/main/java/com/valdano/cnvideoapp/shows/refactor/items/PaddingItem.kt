/*
 * Reserves vertical space with a view that spans the parent width and takes its fixed height from
 * the dimen_60dp resource. It binds no data and ignores every tile.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.R

class PaddingItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    init {
        val dimen = context.resources.getDimensionPixelSize(R.dimen.dimen_60dp)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen)
    }

    override fun bindData(model: Tile) {
    }

}
