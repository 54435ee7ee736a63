/*
 * Renders a full-width clip tile with a thumbnail, a title and play-state overlays, and starts the
 * clip playlist through the activity's ShowsViewModel when tapped. bindData fills the tile from a
 * ClipsTile model and sends its play state to setPlayState. setPlayState can also be called on its
 * own to refresh the overlays without a full rebind.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListClipsTileBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class ClipsTileItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    private val binding = RefactorShowListClipsTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast throws ClassCastException unless the view is built with a FragmentActivity context.
     * Scoping to the activity gives every tile in it the same ShowsViewModel instance.
     */
    private val viewModel: ShowsViewModel =
        ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        val w = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is a fixed dimension in pixels, so every tile has the same height whatever
        // its content.
        val h = context.resources.getDimensionPixelSize(R.dimen.show_video_item_height)

        layoutParams = ViewGroup.LayoutParams(w, h)
        setBackgroundColor(Color.WHITE)
        // These let child views draw outside the tile's bounds and padding.
        clipChildren = false
        clipToPadding = false

        binding.comingUpNext.setFontRes("tt_norms")
        binding.titleText.setFontRes("avenir_med")
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.ClipsTile) {
            setPlayState(model.playState)
            binding.img.setImageUrl(model.video.thumbnailUrl)
            binding.titleText.text = model.title
            // The listener is replaced on each bind, so a reused tile plays the url of the model
            // it was bound to last.
            setOnClickListener { viewModel.playClipPlaylist(model.url) }
        }
    }

    /**
     * With NONE all three views are hidden. UP_NEXT shows the mask and the coming-up label, and
     * PLAYING shows the mask and the play button.
     */
    fun setPlayState(playState: ShowVideoListModel.PlayState) {
        binding.run {
            comingUpNext.visibility = if(playState == ShowVideoListModel.PlayState.UP_NEXT) View.VISIBLE else View.GONE
            playBtn.visibility = if(playState == ShowVideoListModel.PlayState.PLAYING) View.VISIBLE else View.GONE
            maskContainer.visibility = if(playState == ShowVideoListModel.PlayState.NONE) View.GONE else View.VISIBLE
        }
    }
}
