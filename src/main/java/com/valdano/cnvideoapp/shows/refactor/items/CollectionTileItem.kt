/*
 * Renders a collection tile in the show list, with an image, a title and a button label taken from
 * a CollectionsTile model. A tap asks the ShowsViewModel shared through the hosting activity to
 * navigate to the model's url with a forward list animation. Other model types leave the tile
 * unchanged.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListCollectionTileBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class CollectionTileItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListCollectionTileBinding = RefactorShowListCollectionTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Fails with a cast exception unless the context is a FragmentActivity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_collection_height))
        setBackgroundColor(Color.WHITE)
        binding.watchPreviewBtn.setFontRes("avenir_med")
        binding.comingUpNext.setFontRes("tt_norms")
        binding.titleText.setFontRes("avenir_med")
        // Together with clipToPadding, this lets child views draw outside this view's bounds and
        // padding.
        clipChildren = false
        clipToPadding = false
    }

    override fun bindData(model: ShowVideoListModel) {
        when (model) {
            is ShowVideoListModel.CollectionsTile -> {
                binding.watchPreviewBtn.text = model.moreLabel
                binding.img.setImageUrl(model.imageUrl)
                binding.titleText.text = model.title
                // The listener is replaced on every bind, so the captured url always belongs to
                // the latest CollectionsTile model.
                setOnClickListener { viewModel.navigateTo(model.url, ShowVideoList.ListAnimation.FORWARD, null) }
            }
        }
    }
}
