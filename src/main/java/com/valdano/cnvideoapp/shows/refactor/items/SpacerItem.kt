/*
 * A full-width blank row of fixed height, taken from a dimension resource, that separates
 * categories and shows no content.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

/**
 * This is the empty space between categories on a ShowVideoList.
 */
class SpacerItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.show_list_category_spacer_height)
        )
    }

    /**
     * Nothing to bind, so any model, of any subtype, leaves the spacer unchanged.
     */
    override fun bindData(model: ShowVideoListModel) = Unit

}
