/*
 * Full-width header tile whose height comes from the show_list_featured_header_item_height
 * dimension and whose image is loaded from a FeaturedGroupHeader's imgUrl.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListFeaturedHeaderBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class FeaturedHeaderItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ShowListItem(context, attrs, defStyleAttr) {

    private val binding =
            RefactorShowListFeaturedHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.show_list_featured_header_item_height)
        )
    }

    /**
     * Any other model type is ignored and leaves the earlier image; the same height dimension is
     * passed to setImageUrl.
     */
    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.FeaturedGroupHeader) {
            setImageUrl(binding.img, model.imgUrl, null, -1, resources.getDimensionPixelSize(R.dimen.show_list_featured_header_item_height))
        }
    }
}
