/*
 * Shows a featured group header image at a fixed height taken from a dimension resource.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListFeaturedHeaderBinding

class ImageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr)  {
    private val binding = RefactorShowListFeaturedHeaderBinding.inflate(LayoutInflater.from(context), this)

    init{
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(2131166469))
    }

    /**
     * Only Tile.FeaturedGroupHeader is drawn, and any other tile leaves the previous image in
     * place. The same dimension resource used for the view height is passed to setImageUrl.
     */
    override fun bindData(model: Tile) {
        if(model is Tile.FeaturedGroupHeader) {
            setImageUrl(binding.img, model.imgUrl, null, -1, resources.getDimensionPixelSize(2131166469))
        }
    }
}
