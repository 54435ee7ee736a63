/*
 * Renders a full-width stream card at the episode item height. init inflates the layout and sets
 * fonts, and bindData fills the thumbnail and stream title from a Tile.StreamTile and routes
 * clicks to the activity-scoped VideoPlayerViewModel. setPlayState toggles the up-next label, play
 * icon and mask.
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
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListStreamTileBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class StreamCardView @JvmOverloads constructor(context: Context,
											   attrs: AttributeSet? = null,
											   defStyle: Int = 0) : BaseShowItemView(context, attrs, defStyle) {

	private val binding : RefactorShowListStreamTileBinding
	/**
	 * Requires a FragmentActivity context, or the cast throws while the card is being built.
	 */
	private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

	init {
		val inflater = LayoutInflater.from(context)
		binding = RefactorShowListStreamTileBinding.inflate(inflater, this)
		val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.episode_item_height))
		layoutParams = params
		setBackgroundColor(Color.WHITE)
		clipChildren = false
		clipToPadding = false

		AppUtils.setFontRes(binding.comingUpNext, "tt_norms")
		AppUtils.setFontRes(binding.titleText, "avenir_med")
	}

	/**
	 * Tiles that are not StreamTile are ignored, and the previous content stays.
	 */
	override fun bindData(model : Tile) {
		if (model is Tile.StreamTile) {
			setPlayState(model.playState)
			AppUtils.setImageUrl(binding.img, model.video.thumbnailUrl)
			binding.titleText.text = model.video.streamTitle

			setOnClickListener {
				// Passes the tile unchanged, unlike ShowCardView, which clears auto-play on a copy
				// before playing.
				viewModel.playStream(model)
			}
		}
	}

	/**
	 * Only three views react to play state here, with no progress bar, check or image resizing
	 * tied to it.
	 */
	fun setPlayState(playState : Tile.PlayState) {
		binding.comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) View.VISIBLE else View.GONE
		binding.playBtn.visibility = if (playState == Tile.PlayState.PLAYING) View.VISIBLE else View.GONE
		binding.maskContainer.visibility = if (playState == Tile.PlayState.NONE) View.GONE else View.VISIBLE
	}
}
