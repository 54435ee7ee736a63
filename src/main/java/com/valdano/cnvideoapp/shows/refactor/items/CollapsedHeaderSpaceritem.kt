/*
 * Reserves a full-width vertical gap whose height is the show_list_collapsed_header_spacer_height
 * dimension, read once in init.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class CollapsedHeaderSpaceritem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.show_list_collapsed_header_spacer_height)
        )
    }

    /**
     * This binds nothing, so every model gives the same blank space.
     */
    override fun bindData(model: ShowVideoListModel) {
    }
}
