/*
 * Shows a collection tile with an image, a title and a label on its button, and opens the tile's
 * url when tapped. bindData acts only on CollectionsTile models. The tap calls navigateTo on the
 * activity-scoped VideoPlayerViewModel with a forward scroll direction and null as the last
 * argument.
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
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.Tile

class MoreTileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseShowItemView(context, attrs, defStyleAttr) {
    private val binding = RefactorShowListCollectionTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast requires a FragmentActivity context, and views under the same activity share one
     * view model.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity)[VideoPlayerViewModel::class.java]

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.more_height))
        setBackgroundColor(Color.WHITE)

        with(binding) {
            watchPreviewBtn.setFontRes("avenir_med")
            comingUpNext.setFontRes("tt_norms")
            titleText.setFontRes("avenir_med")
        }

        // Children may draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    override fun bindData(model: Tile) {
        if (model is Tile.CollectionsTile) {
            with(binding) {
                watchPreviewBtn.text = model.moreLabel
                img.setImageUrl(model.imageUrl)
                titleText.text = model.title
            }

            // The listener is replaced on each matching bind, so the view opens the url of the
            // tile bound last.
            setOnClickListener {
                viewModel.navigateTo(model.url, ShowVideoList.ScrollDirection.FORWARD, null)
            }
        }
    }
}
