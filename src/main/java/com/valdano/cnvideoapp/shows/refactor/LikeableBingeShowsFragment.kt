/*
 * Shows one binge show page with a like and notification control, a scaled logo, an offer text and
 * an animated background, all taken from BingeShowFragmentBinding and handed to
 * OpenBingeShowsFragment through the overridden view properties. The view model drives it:
 * activeBingeState switches the controller on or off, and showState refreshes the like control for
 * the current show. The transition hooks hide the overlay views while the player maximizes and
 * show them again afterwards. The fullscreen hook pauses the background animation. setConstraints
 * builds the minimized layout, which differs for phones and tablets, and stores it in maximizeSet.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import app.model.Show
import app.model.ShowState
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.BingeShowFragmentBinding
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.NavigationTarget
import timber.log.Timber

/**
 * Binge show page with a like/notification control and an animated burst background; it hands the
 * base class the views from BingeShowFragmentBinding.
 */
class LikeableBingeShowsFragment : OpenBingeShowsFragment() {

  private var _binding: BingeShowFragmentBinding? = null
  /**
   * Valid only between onCreateView and the view's destruction; reading it at any other time
   * throws.
   */
  private val binding get() = _binding!!

  override val allShowsTab: TopAllShowsTab get() = binding.allShowsTab
  override val root: ConstraintLayout get() = binding.root
  override val videoList: ShowVideoList get() = binding.videoList
  override val anchorLinks: AnchorRecyclerAdapter get() = binding.anchorLinks
  override val videoView: ShowVideoView get() = binding.videoView

  /* UI Initialization */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = BingeShowFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Inital setup of the views
    binding.stuntoffering.textSize = ((if(viewModel.isPhone()) 28 else 20) * AppUtils.SCALE) / AppUtils.DENSITY
    // setShowColors later replaces this with the show's own active color.
    binding.likeDislikeItem.activeColor = resources.getColor(R.color.flowLikeOrange)
    binding.likeDislikeItem.vertical = viewModel.isPhone()

    viewModel.showState.observe(this, showStateObserver)

    // Values other than ACTIVE and INACTIVE are stored in fragmentState but start no controller
    // change.
    viewModel.activeBingeState.observe(viewLifecycleOwner) { activeState ->
        fragmentState = activeState
        when (activeState) {
          VideoPlayerViewModel.ActiveState.ACTIVE -> activateController()
          VideoPlayerViewModel.ActiveState.INACTIVE -> deactivateController()
          else -> {}
        }
      }
  }

  /**
   * Ignores states for other shows and any state that arrives before a show is set, so a late
   * update cannot relabel the current page. A null nofify counts as notifications off.
   */
  private val showStateObserver = Observer<ShowState> { showState ->
    if (show != null && showState.showId == show?.id) {
      val isLiked = showState.status == ShowState.ShowStatus.LIKED
      val isEnabledNotifications = showState.nofify ?: false
      setNotificationSettings(isLiked, isEnabledNotifications)
    }
  }

  /**
   * Both click handlers capture the flags passed in here. Because each new ShowState calls this
   * again, the handlers are replaced, so a click always toggles from the last state that was
   * shown.
   */
  private fun setNotificationSettings(isLiked: Boolean, isEnabledNotifications: Boolean) {
    // Set the display for the notiifcations
    val like = binding.likeDislikeItem
    like.setLikeNotificationsSetting(isLiked, isEnabledNotifications)

    like.visibility = View.VISIBLE

    // Toggle the like state; a new like also asks about notifications
    like.setLikeOnClick {
      val newLiked = !isLiked
      viewModel.likedNotificationButtonCLicked(newLiked, null)
      // Only a change from unliked to liked also opens the notification dialog. For example, with
      // isLiked false, newLiked becomes true and the dialog is asked for with (true,
      // isEnabledNotifications).
      if (!isLiked) {
        viewModel.likedNotificationShowDialog(newLiked, isEnabledNotifications)
      }
    }
    // Passes null for the like value so that only the notification flag is toggled.
    like.setNotification { viewModel.likedNotificationShowDialog(
        null, !isEnabledNotifications) }
  }

  override fun onShowChanged(show: Show, deepLink: NavigationTarget?) {
    super.onShowChanged(show, deepLink)

    binding.stuntoffering.text = show.bingeShowText
    // An empty URL loads nothing, so the view keeps whatever background it already showed.
    if (show.animatedBackgroundImage.isNotEmpty()) {
      AppUtils.setImageUrl(binding.animatedBackground, show.animatedBackgroundImage, scaleType = ScalingUtils.ScaleType.FIT_CENTER, screenPlaceHolder = R.drawable.background_placeholder)
    }
  }

  /* Transition/Animation Methods */
  override fun deactivateController() {
      Timber.i("On Child Deactivate Controller BingeShowsFragment")
      binding.topView.color = Color.BLACK
      binding.bottomView.color = Color.BLACK
      binding.likeDislikeItem.defaultColor = Color.BLACK
      binding.likeDislikeItem.activeColor = Color.BLACK
      binding.likeDislikeItem.visibility = View.INVISIBLE
      binding.stuntoffering.text = ""
      binding.stuntLogo.setActualImageResource(android.R.color.transparent)
      binding.stuntLogo.alpha = 0f
      super.deactivateController()
  }

  /**
   * Sets the starting pose that doStartupAnimation animates from: invisible and at half size.
   */
  override fun doPreStartupAnimation() {
    binding.stuntLogo.apply {
      alpha = 0f
      scaleX = 0.5f
      scaleY = 0.5f
    }
  }

  override fun doStartupAnimation(show: Show?) {
    doPreStartupAnimation()
    // The grow and fade-in runs only from onFinalImageSet, so the logo stays invisible until the
    // final image has arrived. The 300 ms animation takes alpha and both scales to 1.
    AppUtils.setImageUrl(binding.stuntLogo, show?.showImgUrl, object : BaseControllerListener<ImageInfo>() {
      override fun onFinalImageSet(
        id: String?,
        imageInfo: ImageInfo?,
        animatable: Animatable?
      ) {
        binding.stuntLogo.animate()
          .alpha(1f)
          .scaleX(1f)
          .scaleY(1f)
          .setDuration(300)
          .start()
      }
    }, scaleType = ScalingUtils.ScaleType.CENTER_INSIDE, screenPlaceHolder = R.drawable.transparent_image)
  }

  override fun activateController() {
      super.activateController()
      Timber.i("On Child Activate Controller")
      // Re-applies the phone or tablet orientation of the like control each time the controller
      // activates.
      binding.likeDislikeItem.vertical = viewModel.isPhone()
  }

  /**
   * Hides the overlay views for the length of the maximize transition; toMaximizeOnTransitionEnd
   * shows them again.
   */
  override fun toMaximizeOnTransitionStart() {
    binding.stuntoffering.visibility = View.INVISIBLE
    binding.stuntLogo.visibility = View.INVISIBLE
    binding.likeDislikeItem.visibility = View.INVISIBLE
    binding.animatedBackground.visibility = View.INVISIBLE
  }

  override fun toMaximizeOnTransitionEnd() {
    binding.stuntoffering.visibility = View.VISIBLE
    binding.stuntLogo.visibility = View.VISIBLE
    binding.likeDislikeItem.visibility = View.VISIBLE
    binding.animatedBackground.visibility = View.VISIBLE
    // Restarts the background animation that toFullScreenOnTransitionStart paused.
    binding.animatedBackground.resumeAnimation()
  }

  override fun toFullScreenOnTransitionStart() {
      binding.animatedBackground.pauseAnimation()
  }

  override fun setShowColors(bgColor: Int, activeColor: Int) {
    super.setShowColors(bgColor, activeColor)
    binding.topView.color = bgColor
    binding.bottomView.color = bgColor
    binding.likeDislikeItem.defaultColor = bgColor
    binding.likeDislikeItem.activeColor = activeColor
  }

  /**
   * Starts from the constraints currently on root and overrides only the listed views. Pixel sizes
   * are dp-like values times SCALE, for example a phone anchor list height of 140 × 2 = 280 px
   * when SCALE is 2.
   */
  override fun setConstraints() {
    val isPhone = viewModel.isPhone()
    val minimizeSet = ConstraintSet()
    minimizeSet.clone(root)
    // Moves the tab up by its own verticalOffset.
    minimizeSet.setTranslationY(allShowsTab.id, -allShowsTab.verticalOffset.toFloat())

    minimizeSet.setMargin(R.id.titleText, ConstraintSet.TOP, (20 * AppUtils.SCALE).toInt())
    minimizeSet.constrainHeight(anchorLinks.id, (AppUtils.SCALE * (if(isPhone) 140 else 110)).toInt())
    minimizeSet.setMargin(videoList.id,  ConstraintSet.BOTTOM, (AppUtils.SCALE * (if(isPhone) 30 else 20)).toInt())

    if (viewModel.isPhone()) {
      minimizeSet.setMargin(R.id.likeDislikeView, ConstraintSet.TOP, (20 * AppUtils.SCALE).toInt())
      minimizeSet.setMargin(R.id.likeDislikeView, ConstraintSet.BOTTOM, (30 * AppUtils.SCALE).toInt())
      minimizeSet.constrainHeight(R.id.likeDislikeView, (40* AppUtils.SCALE).toInt())
    } else {
      minimizeSet.constrainPercentHeight(R.id.gradientMask, 0.5f)
      minimizeSet.constrainPercentHeight(R.id.backgroundMask, 0.5f)
      // This sits in the non-phone branch, where isPhone is false, so the height used is 250 ×
      // SCALE.
      minimizeSet.constrainHeight(R.id.video_view, ((if(isPhone) 310 else 250) * AppUtils.SCALE).toInt())
      minimizeSet.setMargin(R.id.black_mask_image, ConstraintSet.END, (62 * AppUtils.SCALE).toInt())
      minimizeSet.setMargin(R.id.videoViewHolder, ConstraintSet.END, (50 * AppUtils.SCALE).toInt())
      AppUtils.setMarginTB(minimizeSet, R.id.videoViewHolder, (30 * AppUtils.SCALE).toInt())

      minimizeSet.setMargin(R.id.likeDislikeView, ConstraintSet.TOP, (10 * AppUtils.SCALE).toInt())
      AppUtils.setMarginSE(minimizeSet, R.id.likeDislikeView, 0)
      minimizeSet.setMargin(R.id.likeDislikeView, ConstraintSet.BOTTOM, 0)

      AppUtils.setMarginAll(minimizeSet, R.id.anchorTabs, 0)
      // Removes all existing constraints of anchorTabs so that only the connections below place
      // it: it sits under likeDislikeView, matches that view's left and right edges and ends at
      // gradientMask's bottom.
      minimizeSet.clear(R.id.anchorTabs)

      minimizeSet.connect(R.id.anchorTabs, ConstraintSet.LEFT, R.id.likeDislikeView, ConstraintSet.LEFT)
      minimizeSet.connect(R.id.anchorTabs, ConstraintSet.RIGHT, R.id.likeDislikeView, ConstraintSet.RIGHT)
      minimizeSet.connect(R.id.anchorTabs, ConstraintSet.BOTTOM, R.id.gradientMask, ConstraintSet.BOTTOM)
      minimizeSet.connect(R.id.anchorTabs, ConstraintSet.TOP, R.id.likeDislikeView, ConstraintSet.BOTTOM)
      minimizeSet.constrainHeight(R.id.anchorTabs, (120 * AppUtils.SCALE).toInt())

      minimizeSet.clear(R.id.likeDislikeView, ConstraintSet.BOTTOM)
      // Together with the anchorTabs top link, this chains likeDislikeView and anchorTabs
      // vertically.
      minimizeSet.connect(R.id.likeDislikeView, ConstraintSet.BOTTOM, R.id.anchorTabs, ConstraintSet.TOP)

      minimizeSet.connect(R.id.titleText, ConstraintSet.RIGHT, R.id.videoViewHolder, ConstraintSet.LEFT)
      minimizeSet.connect(R.id.videoViewHolder, ConstraintSet.LEFT, R.id.contentLayout, ConstraintSet.LEFT)
      // The holder is anchored on its left to contentLayout and loses its right link to the
      // parent. The title and showInfoContainer end at its left edge.
      AppUtils.clearConnectToParent(minimizeSet, R.id.videoViewHolder, ConstraintSet.RIGHT)
      minimizeSet.connect(R.id.showInfoContainer, ConstraintSet.RIGHT, R.id.videoViewHolder, ConstraintSet.LEFT)
      minimizeSet.connect(R.id.showInfoContainer, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
      minimizeSet.setTranslationY(R.id.anchorTabs, (10 * AppUtils.SCALE))
    }

    minimizeSet.applyTo(root)
    // The set that was just applied is kept as maximizeSet.
    maximizeSet = minimizeSet
  }

  override fun toFullScreenSetConstraints(set: ConstraintSet) {
    // Changes only the set passed in; nothing here applies it to the layout.
    set.setVisibility(R.id.anchorTabs, View.INVISIBLE)
  }
}
