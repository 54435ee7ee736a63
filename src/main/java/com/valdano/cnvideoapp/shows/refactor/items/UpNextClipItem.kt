/*
 * Shows one clip row in the up-next list: a full-width, 112dp-tall white view whose thumbnail,
 * title and play-state overlays come from a ClipsTile. Tapping it asks the activity-shared
 * VideoPlayerViewModel to play the clip playlist. Fonts are set once at construction, while
 * bindData replaces the image, text, state and click handler on each call.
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
import app.model.Tile
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListClipsTileBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class UpNextClipItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {
    private val binding: RefactorShowListClipsTileBinding = RefactorShowListClipsTileBinding.inflate(LayoutInflater.from(context), this)
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.dimen_112dp))
        setBackgroundColor(Color.WHITE)
        // Child views can draw past the row's bounds and padding without being clipped.
        setClipChildren(false)
        setClipToPadding(false)
        binding.comingUpNext.setFontRes("tt_norms")
        binding.titleText.setFontRes("avenir_med")
    }

    override fun bindData(model: Tile) {
        if (model is Tile.ClipsTile) {
            setPlayState(model.playState)
            binding.img.setImageUrl(model.video.thumbnailUrl)
            binding.titleText.text = model.title
            // The listener is replaced on every bind, so a reused view plays the URL of the tile
            // it showed last.
            setOnClickListener { viewModel.playClipPlaylist(model.url) }
        }
    }

    fun setPlayState(playState: Tile.PlayState) {
        // UP_NEXT shows only the coming-up label and PLAYING only the play button, each with the
        // mask container visible. NONE hides all three.
        binding.comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) View.VISIBLE else View.GONE
        binding.playBtn.visibility = if (playState == Tile.PlayState.PLAYING) View.VISIBLE else View.GONE
        binding.maskContainer.visibility = if (playState == Tile.PlayState.NONE) View.GONE else View.VISIBLE
    }
}
