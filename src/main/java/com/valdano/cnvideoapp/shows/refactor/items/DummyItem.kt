/*
 * Placeholder row that takes the same height as a video item (show_video_item_height) and full
 * width, shows nothing, and ignores any model it is bound to.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class DummyItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_height))
    }

    override fun bindData(model: ShowVideoListModel) { }
}
