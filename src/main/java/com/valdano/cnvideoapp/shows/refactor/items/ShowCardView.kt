/*
 * Renders a video card for binge special tiles. The init block inflates the layout, hides optional
 * parts and sizes everything from phone or tablet values multiplied by AppUtils.SCALE. bindData
 * then fills image, colours, title, progress and badges from a Tile.BingeSpecialVideoTile. Play
 * state is applied first and then overridden by the progress and auth rules, and setPlayState can
 * be called again later to restyle the card without rebinding. The unAuthCheck tag carries the
 * watched-check decision between bindData, setWatchedState and setPlayState, so the check can be
 * restored when play state returns to NONE. Clicks go to the shared VideoPlayerViewModel.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthSession
import kotlin.math.roundToInt
import app.model.Tile
import app.model.Video
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.SpecialThumbnailTitleItemBinding
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class ShowCardView @JvmOverloads constructor(context: Context,
                                             attrs: AttributeSet? = null,
                                             defStyle: Int = 0) : BaseShowItemView(context, attrs, defStyle) {

	private val binding : SpecialThumbnailTitleItemBinding
	/**
	 * The view model is scoped to the hosting activity, so every card shares one instance with the
	 * player; the context must be a FragmentActivity or this cast throws during construction.
	 */
	private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)
	/**
	 * Thumbnail height in pixels, set once in init and reused by setPlayState to restore or shrink
	 * the image.
	 */
	private var itemHeight = 0

	init {
		val inflater = LayoutInflater.from(context)
		binding = SpecialThumbnailTitleItemBinding.inflate(inflater, this)
		// Phones use 350 scaled units and tablets 310; with SCALE 2.0 a phone card is 700 px wide,
		// and toInt drops any fraction.
		val width = ((if (viewModel.isPhone()) 350 else 310) * AppUtils.SCALE).toInt()
		layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
		binding.container.setBackgroundColor(Color.WHITE)
		// Phone 190, tablet 160 scaled units; this is the full image height used whenever the card
		// is not playing.
		itemHeight = ((if (viewModel.isPhone()) 190 else 160) * AppUtils.SCALE).toInt()
		clipChildren = false
		clipToPadding = false

		// Optional badges start hidden, and bindData decides which to show.
		binding.watchPreviewBtn.visibility = View.GONE
		binding.watchPreviewKey.visibility = View.GONE
		binding.bannerText.visibility = View.GONE
		binding.bannerTextIcon.visibility = View.GONE
		binding.unAuthCheck.visibility = View.GONE
		binding.clickHighlighter.visibility = View.GONE
		// TextView sizes are in sp, so the scaled pixel value is divided by DENSITY; for example,
		// a phone title is 22 × SCALE / DENSITY.
		binding.titleText.textSize = (if (viewModel.isPhone()) 22 else 16) * AppUtils.SCALE / AppUtils.DENSITY
		binding.bannerText.textSize = (if (viewModel.isPhone()) 19 else 12) * AppUtils.SCALE / AppUtils.DENSITY
		binding.watchPreviewBtnText.textSize = (if (viewModel.isPhone()) 19 else 12) * AppUtils.SCALE / AppUtils.DENSITY

		// Layout edits clone the current constraints, change them and write them back; nothing
		// takes effect until applyTo runs after all edits.
		val constraint = ConstraintSet()
		constraint.clone(this)
		AppUtils.setMarginTB(constraint, binding.container.id, (15 * AppUtils.SCALE).toInt())
		constraint.setMargin(binding.container.id, ConstraintSet.END, ((if (viewModel.isPhone()) 12 else 10) * AppUtils.SCALE).toInt())
		constraint.constrainHeight(binding.img.id, itemHeight)
		// Leaves 120 scaled units below the image, and the zero vertical bias pins the image to
		// the top of that space.
		constraint.setMargin(binding.img.id, ConstraintSet.BOTTOM, (120 * AppUtils.SCALE).toInt())
		constraint.setMargin(binding.img.id, ConstraintSet.TOP, 0)
		constraint.setVerticalBias(binding.img.id, 0F)

		AppUtils.setMarginAll(constraint, binding.maskContainer.id, ((3 * AppUtils.SCALE).toInt()))
		AppUtils.setMarginAll(constraint, binding.unAuthCheck.id, ((20 * AppUtils.SCALE).toInt()))
		constraint.constrainHeight(binding.unAuthCheck.id, ((40 * AppUtils.SCALE).toInt()))
		constraint.constrainWidth(binding.unAuthCheck.id, ((40 * AppUtils.SCALE).toInt()))

		AppUtils.setMarginAll(constraint, binding.titleText.id, ((20 * AppUtils.SCALE).toInt()))
		AppUtils.setMarginTB(constraint, binding.titleText.id, ((10 * AppUtils.SCALE).toInt()))
		constraint.constrainHeight(binding.watchPreviewBtn.id, ((32 * AppUtils.SCALE).toInt()))
		constraint.constrainHeight(binding.bannerText.id, (((if (!viewModel.isPhone()) 30 else 40) * AppUtils.SCALE).toInt()))
		constraint.constrainWidth(binding.bannerText.id, (((if (viewModel.isPhone()) 150 else 110) * AppUtils.SCALE).toInt()))
		constraint.constrainWidth(binding.bannerTextIcon.id, (((if (viewModel.isPhone()) 12 else 10) * AppUtils.SCALE).toInt()))
		constraint.constrainHeight(binding.bannerTextIcon.id, (((if (!viewModel.isPhone()) 10 else 12) * AppUtils.SCALE).toInt()))
		constraint.constrainWidth(binding.playBtn.id, (((if (viewModel.isPhone()) 100 else 80) * AppUtils.SCALE).toInt()))
		constraint.applyTo(this)
	}

	/**
	 * Recomputes only the watched check. It can show only for signed-out users on watched videos
	 * that do not require auth, and only while idle. The tag records the decision so setPlayState
	 * can reapply it.
	 */
	private fun setWatchedState(video : Video, playState : Tile.PlayState) {
		binding.unAuthCheck.visibility = View.GONE
		binding.unAuthCheck.tag = false
		if (!AuthSession.isAuthenticated) {
			if (video.watched && !video.requiresAuth) {
				binding.unAuthCheck.visibility = if (playState == Tile.PlayState.NONE) View.VISIBLE else View.GONE
				binding.unAuthCheck.tag = true
			}
		}
		else {
			binding.unAuthCheck.visibility = View.GONE
		}
	}


	/**
	 * Tiles of any other type are ignored, leaving the view as it was.
	 */
	override fun bindData(model : Tile) {
		if (model is Tile.BingeSpecialVideoTile) {

			// Play state is applied first so the lines below can override its progress-bar and
			// check visibility with values computed for this tile.
			setPlayState(model.playState)

			AppUtils.setImageUrl(binding.img, model.video.thumbnailUrl, screenPlaceHolder = R.drawable.placeholder_carousel_item)
			binding.backgroundView.color = model.bgColor
			binding.backgroundView.mask = model.colorTint
			binding.titleText.text = model.video.title

			// Reset first so that a check set by an earlier bind cannot carry over to this tile.
			binding.unAuthCheck.visibility = View.GONE
			binding.unAuthCheck.tag = false
			if (!AuthSession.isAuthenticated) {
				// Signed-out users never see progress; zeroing it also keeps setPlayState from
				// showing the bar later.
				binding.progressBar.visibility = View.GONE
				binding.progressBar.progress = 0
				if (model.video.watched && !model.video.requiresAuth) {
					binding.unAuthCheck.visibility = if (model.playState == Tile.PlayState.NONE) View.VISIBLE else View.GONE
					binding.unAuthCheck.tag = true
				}
			}
			else {
				// Percent watched, rounded: 30,000 ms of 120,000 ms gives 25. A zero or negative
				// duration yields 0 instead of dividing by zero.
				binding.progressBar.progress = if (model.video.durationInMillis > 0) (100f * model.video.progress / model.video.durationInMillis).roundToInt() else 0
				binding.progressBar.visibility = if (binding.progressBar.progress > 0 && model.playState == Tile.PlayState.NONE) View.VISIBLE else View.GONE
				binding.unAuthCheck.visibility = View.GONE
			}

			// Videos that need auth show the preview button and key instead of the label banner,
			// and the button stays hidden while playing.
			if (model.video.requiresAuth) {
				binding.watchPreviewBtn.visibility = View.VISIBLE
				binding.watchPreviewKey.visibility = View.VISIBLE
				binding.bannerText.visibility = View.GONE
				binding.bannerTextIcon.visibility = View.GONE
				if (model.playState == Tile.PlayState.PLAYING) {
					binding.watchPreviewBtn.visibility = View.GONE
				}

				// When pressed, the button fills with the tile's background colour and its text
				// turns white; otherwise it is white with coloured text. The empty state set
				// matches everything, so it must come after the pressed entry.
				val drawable = StateListDrawable()
				drawable.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(model.bgColor))
				drawable.addState(intArrayOf(), ColorDrawable(Color.WHITE))

				binding.watchPreviewBtnText.background = drawable
				binding.watchPreviewBtnText.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()), intArrayOf(Color.WHITE, model.bgColor)))

				val constraint = ConstraintSet()
				constraint.clone(this)
				AppUtils.clearConnect(constraint, binding.titleText.id, ConstraintSet.END, binding.watchPreviewKey.id, ConstraintSet.START)
				constraint.applyTo(this)
			}
			else {
				binding.watchPreviewBtn.visibility = View.GONE
				binding.watchPreviewKey.visibility = View.GONE
				// An empty label hides both the banner text and its icon.
				binding.bannerText.visibility = if (model.video.label.isEmpty()) View.GONE else View.VISIBLE
				binding.bannerText.text = model.video.label
				binding.bannerTextIcon.visibility = if (model.video.label.isEmpty()) View.GONE else View.VISIBLE
				// Constraints change only when the banner is shown; a card without a label keeps
				// its current title constraints.
				if (binding.bannerText.visibility == View.VISIBLE) {
					val constraint = ConstraintSet()
					constraint.clone(this)
					AppUtils.clearConnect(constraint, binding.titleText.id, ConstraintSet.END, binding.bannerText.id, ConstraintSet.START)
					constraint.applyTo(this)
				}
			}

			// Plays a copy of the tile whose analytics mark it as not auto-played, leaving the
			// bound model unchanged.
			setOnClickListener {
				viewModel.playVideo(model.copy(video = model.video.copy(analyticsProperties = model.video.analyticsProperties.copy(
						isAutoPlay = false))))
			}
		}
	}

	/**
	 * Restyles the card for a play state. UP_NEXT shows the coming-up label, PLAYING shows the
	 * play icon, and any state but NONE shows the mask. The progress bar and check return only in
	 * NONE, using the progress value and tag left by bindData.
	 */
	fun setPlayState(playState : Tile.PlayState) {
		binding.comingUpNext.visibility = if (playState == Tile.PlayState.UP_NEXT) View.VISIBLE else View.GONE
		binding.playBtn.visibility = if (playState == Tile.PlayState.PLAYING) View.VISIBLE else View.GONE
		binding.maskContainer.visibility = if (playState == Tile.PlayState.NONE) View.GONE else View.VISIBLE
		binding.progressBar.visibility = if (binding.progressBar.progress > 0 && playState == Tile.PlayState.NONE) View.VISIBLE else View.GONE
		binding.unAuthCheck.visibility = View.GONE
		if (playState == Tile.PlayState.NONE) {
			binding.unAuthCheck.visibility = if (binding.unAuthCheck.tag == true) View.VISIBLE else View.GONE
		}
		// While playing, the image gets a 3-unit inset, no bottom margin instead of the 120 from
		// init, and a height 3 units shorter. With SCALE 2 and itemHeight 380, that is 374 px.
		if (playState == Tile.PlayState.PLAYING) {
			binding.watchPreviewBtn.visibility = View.GONE
			val constraint = ConstraintSet()
			constraint.clone(this)
			AppUtils.setMarginAll(constraint, binding.img.id, ((3 * AppUtils.SCALE).toInt()))
			constraint.setMargin(binding.img.id, ConstraintSet.BOTTOM, 0)
			constraint.constrainHeight(binding.img.id, (itemHeight - 3 * AppUtils.SCALE).toInt())
			constraint.applyTo(this)
		}
		else {
			// The preview button returns only if the preview key is visible, which bindData allows
			// only for videos that require auth; the image is set back to full itemHeight.
			binding.watchPreviewBtn.visibility = if (binding.watchPreviewKey.visibility == View.VISIBLE) View.VISIBLE else View.GONE
			val constraint = ConstraintSet()
			constraint.clone(this)
			AppUtils.setMarginAll(constraint, binding.img.id, 0)
			constraint.constrainHeight(binding.img.id, itemHeight)
			constraint.applyTo(this)
		}
	}

	/**
	 * Updates only the watched check from a video and play state, leaving the rest of the card as
	 * bound.
	 */
	fun setVideoState(video : Video, playState : Tile.PlayState) {
		setWatchedState(video, playState)
	}
}
