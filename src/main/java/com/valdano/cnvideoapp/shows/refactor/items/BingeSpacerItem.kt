/*
 * Adds a blank strip between binge cells. Its width is the show_video_item_margin_2 dimension in
 * pixels and its height fills the parent.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class BingeSpacerItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    init {
        layoutParams = ViewGroup.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.show_video_item_margin_2),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * There is nothing to bind, so every model gives the same empty gap.
     */
    override fun bindData(model: ShowVideoListModel) {
    }
}
