/*
 * Renders one show-list tile for a BingeSpecialVideoTile: a thumbnail, a title, a colored
 * background and overlays whose visibility depends on play state, sign-in status and whether the
 * video requires auth. The constructor sizes the tile and its children once from SCALE, with phone
 * and tablet values chosen through the activity-scoped ShowsViewModel. bindData fills the tile
 * from a model, and setPlayState toggles the overlays and resizes the image. The unAuthCheck
 * view's tag carries the watched flag from bindData or setWatchedState into later setPlayState
 * calls, so the check can reappear once play state is NONE again. A tap asks the view model to
 * play the bound video.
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
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.clearConnect
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.SpecialThumbnailTitleItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.BingeSpecialVideoTile
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.PlayState
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import kotlin.math.roundToInt

class SpecialThumbnailTileItem : ShowListItem {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Property initializers run after the super call and before the three-argument constructor body,
   * so binding, viewModel and imgHeight are ready when that body uses them.
   */
  private val binding = SpecialThumbnailTitleItemBinding.inflate(LayoutInflater.from(context), this)
  /**
   * The context must be a FragmentActivity or this cast throws; the view model is scoped to that
   * activity, so every tile in it shares one instance.
   */
  private val viewModel = ViewModelProvider((context as FragmentActivity)).get(ShowsViewModel::class.java)
  /**
   * Kept as a field because setPlayState resizes the image from it each time; for example, with
   * SCALE 2 a phone gets 190 * 2 = 380 px.
   */
  private var imgHeight = ((if (viewModel.isPhone()) 190 else 160) * SCALE).toInt()

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {

    // Width is 350 or 310 times SCALE, and the height of -1 is MATCH_PARENT.
    layoutParams = ViewGroup.LayoutParams(((if (viewModel.isPhone()) 350 else 310) * SCALE).toInt(), -1)
    binding.container.setBackgroundColor(Color.WHITE)

    clipChildren = false
    clipToPadding = false

    // These start hidden; bindData shows the ones that fit each model.
    binding.watchPreviewBtn.visibility = View.GONE
    binding.watchPreviewKey.visibility = View.GONE
    binding.bannerText.visibility = View.GONE
    binding.bannerTextIcon.visibility = View.GONE
    binding.unAuthCheck.visibility = View.GONE

    binding.clickHighlighter.visibility = View.GONE

    // The sizes are SCALE-scaled values divided by DENSITY, because setTextSize with one float
    // argument takes sp units.
    binding.titleText.setTextSize((if (viewModel.isPhone()) 22 else 16) * SCALE / DENSITY)
    binding.bannerText.setTextSize(
      (if (viewModel.isPhone()) 19 else 12) * SCALE / DENSITY
    )
    binding.watchPreviewBtnText.setTextSize(
      (if (viewModel.isPhone()) 19 else 12) * SCALE / DENSITY
    )

    // Every layout change here clones the current constraints from this view, edits them, then
    // applies them back, so earlier edits are kept.
    val constraint = ConstraintSet()
    constraint.clone(this)

    constraint.setMarginTB(binding.container.id, (15f * SCALE).toInt())
    constraint.setMargin(binding.container.id, END, (((if (viewModel.isPhone()) 12 else 10) * SCALE)).toInt())

    constraint.constrainHeight(binding.img.id, imgHeight)
    // The large bottom margin leaves room under the image for the title, and the zero vertical
    // bias pins the image to the top.
    constraint.setMargin(binding.img.id, BOTTOM, (120 * SCALE).toInt())
    constraint.setMargin(binding.img.id, TOP, 0)
    constraint.setVerticalBias(binding.img.id, 0f)

    constraint.setMarginAll(binding.maskContainer.id, (3f * SCALE).toInt())

    constraint.setMarginAll(binding.unAuthCheck.id, (20 * SCALE).toInt())
    constraint.constrainHeight(binding.unAuthCheck.id, (40 * SCALE).toInt())
    constraint.constrainWidth(binding.unAuthCheck.id, (40 * SCALE).toInt())

    constraint.setMarginAll(binding.titleText.id, (20 * SCALE).toInt())
    constraint.setMarginTB(binding.titleText.id, (10 * SCALE).toInt())

    constraint.constrainHeight(binding.watchPreviewBtn.id, (32 * SCALE).toInt())

    constraint.constrainHeight(
      binding.bannerText.id,
      ((if (viewModel.isPhone()) 40 else 30) * SCALE).toInt()
    )
    constraint.constrainWidth(
      binding.bannerText.id,
      ((if (viewModel.isPhone()) 150 else 110) * SCALE).toInt()
    )
    constraint.constrainWidth(
      binding.bannerTextIcon.id,
      ((if (viewModel.isPhone()) 12 else 10) * SCALE).toInt()
    )
    constraint.constrainHeight(
      binding.bannerTextIcon.id,
      ((if (viewModel.isPhone()) 12 else 10) * SCALE).toInt()
    )

    constraint.constrainWidth(
      binding.playBtn.id,
      ((if (viewModel.isPhone()) 100 else 80) * SCALE).toInt()
    )
    constraint.applyTo(this)

  }

  /**
   * Models of any other type are ignored. setPlayState runs before progress and the check tag are
   * set for this model, so the auth branches below recompute both visibilities.
   */
  override fun bindData(model: ShowVideoListModel) {
    (model as? BingeSpecialVideoTile)?.let { tile ->
      setPlayState(tile.playState)

      binding.img.setImageUrl(tile.video.thumbnailUrl, screenPlaceHolder = R.drawable.fresco_image_placeholder_transparent)

      binding.backgroundView.color = tile.bgColor
      binding.backgroundView.mask = tile.colorTint

      binding.titleText.text = tile.video.title

      // The tag remembers whether the watched check should come back once the play state is NONE again
      binding.unAuthCheck.visibility = View.GONE
      binding.unAuthCheck.tag = false

      if (!AuthenticationStatus.isAuthenticated()) {
        binding.progressBar.visibility = View.GONE
        binding.progressBar.progress = 0
        if (tile.video.watched && !tile.video.requiresAuth) {
          binding.unAuthCheck.visibility = if (tile.playState == PlayState.NONE) View.VISIBLE else View.GONE
          binding.unAuthCheck.tag = true
        }
      } else {
        // The progress is a percentage of the duration; for example 30000 * 100 / 120000 = 25. A
        // zero or negative duration gives 0 instead of dividing by zero.
        binding.progressBar.progress =
          if (tile.video.durationInMillis > 0) ((tile.video.progress * 100f) / tile.video.durationInMillis).roundToInt() else 0
        binding.progressBar.visibility =
          if (binding.progressBar.progress > 0 && tile.playState == PlayState.NONE) View.VISIBLE else View.GONE
        binding.unAuthCheck.visibility = View.GONE
      }

      if (tile.video.requiresAuth) {
        binding.watchPreviewBtn.visibility = View.VISIBLE
        binding.watchPreviewKey.visibility = View.VISIBLE
        binding.bannerText.visibility = View.GONE
        binding.bannerTextIcon.visibility = View.GONE

        // While playing, the preview button is hidden but the key icon stays visible.
        if (tile.playState == PlayState.PLAYING) {
          binding.watchPreviewBtn.visibility = View.GONE
        }

        // A StateListDrawable uses the first state that matches, so the pressed entry must come
        // before the empty catch-all. Pressed shows the tile color with white text, and the
        // default is white with tile-colored text.
        val states = StateListDrawable()

        states.addState(
          intArrayOf(android.R.attr.state_pressed),
          ColorDrawable(tile.bgColor)
        )
        states.addState(
          intArrayOf(),
          ColorDrawable(Color.WHITE)
        )
        binding.watchPreviewBtnText.background = states
        binding.watchPreviewBtnText.setTextColor(
          ColorStateList(
            arrayOf(
              intArrayOf(android.R.attr.state_pressed),
              intArrayOf()
            ), intArrayOf(Color.WHITE, tile.bgColor)
          )
        )

        val constraint = ConstraintSet()
        constraint.clone(this)
        constraint.clearConnect(binding.titleText.id, END, binding.watchPreviewKey.id, START)
        constraint.applyTo(this)

      } else {
        binding.watchPreviewBtn.visibility = View.GONE
        binding.watchPreviewKey.visibility = View.GONE
        // An empty label hides both the banner and its icon.
        binding.bannerText.visibility = if (tile.video.label.isNotEmpty()) View.VISIBLE else View.GONE
        binding.bannerText.text = tile.video.label
        binding.bannerTextIcon.visibility =
          if (tile.video.label.isNotEmpty()) View.VISIBLE else View.GONE

        if (binding.bannerText.visibility == View.VISIBLE) {
          val constraint = ConstraintSet()
          constraint.clone(this)
          constraint.clearConnect(binding.titleText.id, END, binding.bannerText.id, START)
          constraint.applyTo(this)
        }
      }

      // The listener is replaced on each bind. It sends a copy of the tile whose
      // analyticsProperties are copied with false as the first argument, which leaves the bound
      // model unchanged.
      setOnClickListener {
        viewModel.playVideo(tile.copy(video = tile.video.copy(analyticsProperties = tile.video.analyticsProperties.copy(false))))
      }
    }
  }

  /**
   * The mask shows for every state but NONE. Progress and the check use the values stored by the
   * last bind, and a null or false tag keeps the check hidden.
   */
  fun setPlayState(playState: PlayState) {
    binding.comingUpNext.visibility =
      if (playState == PlayState.UP_NEXT) View.VISIBLE else View.GONE
    binding.playBtn.visibility =
      if (playState == PlayState.PLAYING) View.VISIBLE else View.GONE
    binding.maskContainer.visibility =
      if (playState != PlayState.NONE) View.VISIBLE else View.GONE
    binding.progressBar.visibility =
      if (binding.progressBar.progress > 0 && playState == PlayState.NONE) View.VISIBLE else View.GONE
    binding.unAuthCheck.visibility = View.GONE
    if (playState == PlayState.NONE) {
      binding.unAuthCheck.visibility =
        if (binding.unAuthCheck.tag?.equals(true) == true) View.VISIBLE else View.GONE
    }

    // While playing, the image is inset by 3 * SCALE and shortened by the same amount; for
    // example, with SCALE 2 and a phone height of 380, it becomes 374. Other states reset the
    // margins to 0 and restore the full height.
    if (playState == PlayState.PLAYING) {
      binding.watchPreviewBtn.visibility = View.GONE
      val constraint = ConstraintSet()
      constraint.clone(this)
      constraint.setMarginAll(binding.img.id, (3f * SCALE).toInt())
      constraint.setMargin(binding.img.id, BOTTOM, 0)
      constraint.constrainHeight(binding.img.id, (imgHeight - 3f * SCALE).toInt())
      constraint.applyTo(this)
    } else {
      // Only bindData sets the key's visibility, so leaving the PLAYING state brings the preview
      // button back only for videos that require auth.
      binding.watchPreviewBtn.visibility =
        if (binding.watchPreviewKey.visibility == View.VISIBLE) View.VISIBLE else View.GONE
      val constraint = ConstraintSet()
      constraint.clone(this)
      constraint.setMarginAll(binding.img.id, 0)
      constraint.constrainHeight(binding.img.id, imgHeight)
      constraint.applyTo(this)
    }
  }

  /**
   * Updates only the watched check; progress, overlays and the layout are left as they are.
   */
  fun setVideoState(video: Video, playState: PlayState) {
    setWatchedState(video, playState)
  }

  /**
   * Repeats bindData's signed-out check logic. Resetting the tag to false first removes the check
   * from a video that is no longer watched, and a true tag lets a later setPlayState(NONE) show it
   * again.
   */
  private fun setWatchedState(model: Video, state: PlayState) {
    binding.unAuthCheck.visibility = View.GONE
    binding.unAuthCheck.tag = false

    if (!AuthenticationStatus.isAuthenticated()) {
      if (model.watched && !model.requiresAuth) {
        binding.unAuthCheck.visibility = if (state == PlayState.NONE) View.VISIBLE else View.GONE
        binding.unAuthCheck.tag = true
      }
    } else {
      binding.unAuthCheck.visibility = View.GONE
    }
  }

}
