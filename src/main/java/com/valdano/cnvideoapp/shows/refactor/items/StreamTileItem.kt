/*
 * Renders one stream row in the shows list. The constructor inflates the layout and sets the row's
 * size and fonts. bindData fills the row from a StreamTile model, and setPlayState switches the
 * overlays. A tap hands the bound model to the activity-scoped ShowsViewModel.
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
import com.valdano.cnvideoapp.databinding.RefactorShowListStreamTileBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class StreamTileItem : ShowListItem {

    private val binding = RefactorShowListStreamTileBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Casting context to FragmentActivity throws if the view is created from any other context.
     * The view model is shared with everything else scoped to that activity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_video_item_height))
        setBackgroundColor(Color.WHITE)
        clipChildren = false
        clipToPadding = false
        binding.comingUpNext.setFontRes("tt_norms")
        binding.titleText.setFontRes("avenir_med")

    }

    override fun bindData(model: ShowVideoListModel) {
        // Models of any other kind leave the row untouched, so it keeps whatever it showed before.
        if (model !is ShowVideoListModel.StreamTile) {
            return
        }

        setPlayState(model.playState)

        binding.img.setImageUrl(model.video.thumbnailUrl)
        binding.titleText.text = model.video.streamTitle
        // The listener is replaced on each bind, so a reused row always plays the model bound
        // last.
        setOnClickListener {
            viewModel.playStream(model)
        }
    }

    fun setPlayState(playState: ShowVideoListModel.PlayState) {
        binding.comingUpNext.visibility = if (playState == ShowVideoListModel.PlayState.UP_NEXT) View.VISIBLE else View.GONE
        binding.playBtn.visibility = if (playState == ShowVideoListModel.PlayState.PLAYING) View.VISIBLE else View.GONE
        // The mask shows for both UP_NEXT and PLAYING; only NONE hides it.
        binding.maskContainer.visibility = if (playState == ShowVideoListModel.PlayState.NONE) View.GONE else View.VISIBLE
    }
}
