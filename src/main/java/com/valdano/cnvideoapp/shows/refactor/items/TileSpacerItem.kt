/*
 * An empty row whose only job is vertical spacing. It is full width, as tall as the
 * show_video_item_margin_2 dimension, and ignores every model passed to bindData.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class TileSpacerItem : ShowListItem {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.show_video_item_margin_2))
    }

    /**
     * There is nothing to bind; the height set at construction is the row's whole content.
     */
    override fun bindData(model: ShowVideoListModel) {}
}
