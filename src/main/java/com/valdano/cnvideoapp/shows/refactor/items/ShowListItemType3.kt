package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.R

/**
 * Spacer between tiles of a binge list (view types 3 and 4 of ShowListAdapter): a fixed width from
 * show_video_item_margin_2 and the parent's height, as BingeSpacerItem is for the older list.
 */
class ShowListItemType3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(
            context.resources.getDimensionPixelSize(R.dimen.show_video_item_margin_2),
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun bindData(model: Tile) {
    }
}
