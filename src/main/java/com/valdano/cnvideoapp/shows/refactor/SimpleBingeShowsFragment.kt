/*
 * Shows a simpler binge show page from MpBingeShowFragmentBinding, with a tinted top and bottom
 * area and a logo that fades in. It hands its views to OpenBingeShowsFragment through the
 * overridden properties. activeMPBingeState from the view model switches the controller on or off.
 * The logo is loaded through ImageLoader from the player skin URL that fits the device type.
 * setConstraints stores the minimized layout in maximizeSet, and the fullscreen hook changes only
 * the video holder's height.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.model.Show
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.MpBingeShowFragmentBinding
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class SimpleBingeShowsFragment: OpenBingeShowsFragment() {

  private var _binding: MpBingeShowFragmentBinding? = null
  /**
   * Valid only while the fragment's view exists; reading it at any other time throws.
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
    _binding = MpBingeShowFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Values other than ACTIVE and INACTIVE are stored in fragmentState but start no controller
    // change.
    viewModel.activeMPBingeState.observe(viewLifecycleOwner) { activeState ->
        fragmentState = activeState
        when (activeState) {
          VideoPlayerViewModel.ActiveState.ACTIVE -> activateController()
          VideoPlayerViewModel.ActiveState.INACTIVE -> deactivateController()
          else -> {}
        }
      }
  }

  /* Transition/Animation Methods */

  override fun deactivateController() {
    binding.topView.color = Color.BLACK
    binding.bottomView.color = Color.BLACK
    binding.stuntLogo.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.transparent_image))
    binding.stuntLogo.alpha = 0.0f
    super.deactivateController()
  }

  override fun doPreStartupAnimation() {
    binding.stuntLogo.alpha = 0.0f
  }

  /**
   * Hides the logo first, then fades it in once the loaded drawable has been set.
   */
  override fun doStartupAnimation(show: Show?) {
    doPreStartupAnimation()
    ImageLoader.load(requireContext())
      .placeholder(R.drawable.transparent_image)
      .callback {
        binding.stuntLogo.setImageDrawable(it)
        // The listener fires once, just before the next draw, so the 1500 ms fade from alpha 0 to
        // 1 starts after the new drawable is in place.
        OneShotPreDrawListener.add(binding.stuntLogo) {
          binding.stuntLogo.animate()
            .alpha(1f)
            .setDuration(1500)
            .start()
        }
        false
      }
      .cache(if (viewModel.isPhone()) show?.playerSkin?.phone.toString() else show?.playerSkin?.tablet.toString())
  }

  override fun setShowColors(bgColor: Int, activeColor: Int) {
    super.setShowColors(bgColor, activeColor)
    binding.topView.color = bgColor
    binding.bottomView.color = bgColor
  }

  override fun toMaximizeOnTransitionStart() {
    binding.stuntLogo.visibility = View.INVISIBLE
  }

  override fun toFullScreenOnTransitionStart() {
    // Nothing to pause here
  }

  override fun toMaximizeOnTransitionEnd() {
      binding.stuntLogo.visibility = View.VISIBLE
  }

  /**
   * Starts from root's current constraints. For example, with SCALE 2 a tablet gets an anchor list
   * 240 px high with 60 px top and bottom margins, and a video holder 620 px high.
   */
  override fun setConstraints() {
    val isPhone = viewModel.isPhone()
    val minimizeSet = ConstraintSet()
    minimizeSet.clone(root)
    minimizeSet.setTranslationY(allShowsTab.id, -allShowsTab.verticalOffset.toFloat())
    minimizeSet.constrainHeight(anchorLinks.id, (AppUtils.SCALE * (if(isPhone) 160 else 120)).toInt())
    AppUtils.setMarginTB(minimizeSet, anchorLinks.id, (AppUtils.SCALE * (if(isPhone) 10 else 30)).toInt())

    minimizeSet.setMargin(videoList.id,  ConstraintSet.BOTTOM, (AppUtils.SCALE * (if(isPhone) 30 else 20)).toInt())
    minimizeSet.constrainHeight(R.id.videoViewHolder, (AppUtils.SCALE * (if(isPhone) 255 else 310)).toInt())
    minimizeSet.constrainHeight(R.id.video_view, (AppUtils.SCALE * (if(isPhone) 250 else 310)).toInt())

    // On tablets the two masks split the parent height 43% and 57%. The video holder loses its
    // start link, so only its end margin of 50 × SCALE positions it horizontally.
    if (!viewModel.isPhone()) {
      minimizeSet.constrainPercentHeight(R.id.gradientMask, 0.43f)
      minimizeSet.constrainPercentHeight(R.id.backgroundMask, 0.57f)
      minimizeSet.setMargin(R.id.black_mask_image, ConstraintSet.END, (62 * AppUtils.SCALE).toInt())
      minimizeSet.setMargin(R.id.videoViewHolder, ConstraintSet.END, (50 * AppUtils.SCALE).toInt())
      minimizeSet.clear(R.id.videoViewHolder, ConstraintSet.START)
      AppUtils.setMarginTB(minimizeSet, R.id.videoViewHolder, (30 * AppUtils.SCALE).toInt())
    }

    minimizeSet.applyTo(root)
    maximizeSet = minimizeSet
  }

  override fun toFullScreenSetConstraints(set: ConstraintSet) {
    // A height of 0 in a ConstraintSet is MATCH_CONSTRAINT, so the holder takes its size from its
    // constraints.
    set.constrainHeight(R.id.videoViewHolder, 0)
  }
}
