/*
 * Fills in the layout and animation hooks of OpenBingeShowsFragment for a binge-show screen built
 * from MpBingeShowFragmentBinding. The binding is created in onCreateView, and the view accessors
 * videoView, allShowsTab, videoList, anchorLinks and root all read through it, so they work only
 * after that call. setConstraints picks phone or tablet sizes from viewModel.isPhone, applies them
 * to root and passes the same set to setMaximizeSet. The observer set up in onViewCreated passes
 * each activeMPBingeState value to setFragmentState and then activates or deactivates the
 * controller. Deactivation turns both backdrops black and hides the stunt logo before calling the
 * superclass, while doStartupAnimation loads the device's skin image and fades it in.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.MpBingeShowFragmentBinding
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class MPBingeShowsFragment : OpenBingeShowsFragment() {
    override fun toMaximizeOnTransitionEnd() {
        // The logo is hidden when the maximize transition starts and shown again only when it
        // ends.
        binding.stuntLogo.visibility = View.VISIBLE
    }

    override fun toMaximizeOnTransitionStart() {
        binding.stuntLogo.visibility = View.INVISIBLE
    }

    override fun toFullScreenOnTransitionStart() {
    }

    override fun setShowColors(bgColor: Int, activeColor: Int) {
        super.setShowColors(bgColor, activeColor)
        // The same background color fills both the top and bottom backdrop views.
        binding.topView.color = bgColor
        binding.bottomView.color = bgColor
    }

    override fun toFullScreenSetConstraints(set: ConstraintSet) {
        // A height of 0 is ConstraintSet's match-constraint value, so in full screen the video
        // stretches between its constraints instead of keeping a fixed height.
        set.constrainHeight(R.id.videoView, 0)
    }

    override fun doPreStartupAnimation() {
        binding.stuntLogo.alpha = 0f
    }

    override fun doStartupAnimation(show : Show?) {
        // Resetting alpha to 0 first lets the fade below always run from fully transparent.
        doPreStartupAnimation()

        val shopAnimation = ImageLoader.load(requireContext())
            .placeholder(R.drawable.fresco_image_placeholder_transparent)
            .callback { drawable ->
                binding.stuntLogo.setImageDrawable(drawable)
                // The fade waits for the next pre-draw, so it starts only after the new drawable
                // has been laid out.
                binding.stuntLogo.doOnPreDraw {
                    binding.stuntLogo.animate().alpha(1f).setDuration(1500).start()
                }
                false
            }

        //Check if phone or tablet layout
        val stuntLogoUrl: String = if (viewModel.isPhone) {
            // Kotlin's toString on a null receiver gives the text "null", so a missing show or
            // skin still yields a String here.
            show?.playerSkin?.phone.toString()
        } else {
            show?.playerSkin?.tablet.toString()
        }
        // The load starts only here; the builder above just sets the placeholder and the callback.
        shopAnimation.cache(stuntLogoUrl)
    }

    override fun deactivateController() {
        //Remove background color
        binding.topView.color = Color.BLACK
        binding.bottomView.color = Color.BLACK

        binding.stuntLogo.setImageDrawable(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.fresco_image_placeholder_transparent
            )
        )

        // With alpha back at 0, the next doStartupAnimation fades in from invisible.
        binding.stuntLogo.alpha = 0f

        super.deactivateController()
    }

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding: MpBingeShowFragmentBinding
        get() = _binding!!

    override val videoView: ShowVideoView
        get() = binding.videoView

    override val allShowsTab: TopAllShowsTab
        get() = binding.allShowsTab

    override val videoList: ShowVideoList
        get() = binding.videoList

    override val anchorLinks: AnchorRecyclerAdapter
        get() = binding.anchorLinks

    override val root: ConstraintLayout
        get() = binding.root

    private var _binding : MpBingeShowFragmentBinding? = null

    override fun setConstraints() {
        val isPhone = viewModel.isPhone
        val set = ConstraintSet().apply {
            // The set starts as a copy of the current layout, so only the values set below change.
            clone(root)

            // Pull up all shows tab
            setTranslationY(allShowsTab.id, -allShowsTab.verticalOffset)
            //Define golden constraints
            constrainHeight(anchorLinks.id, (SCALE * (if (isPhone) 160 else 120)).toInt())
            setMarginTB(
                this,
                anchorLinks.id,
                (SCALE * (if (isPhone) 10 else 30)).toInt()
            )

            setMargin(
                videoList.id,
                ConstraintSet.BOTTOM,
                (SCALE * (if (isPhone) 30 else 20)).toInt()
            )
            constrainHeight(
                R.id.videoView,
                (SCALE * (if (isPhone) 255 else 310)).toInt()
            )

            constrainHeight(
                R.id.videoList,
                (SCALE * (if (isPhone) 310 else 250)).toInt()
            )
            //TABLET LAYOUT
            if (!isPhone) {
                // On tablets the two backdrops split the height 43% / 57%, which together fill the
                // whole height.
                constrainPercentHeight(
                    R.id.topView,
                    0.43f
                )
                constrainPercentHeight(
                    R.id.bottomView,
                    0.57f
                )
                setMargin(
                    R.id.allShowsTab,
                    ConstraintSet.END,
                    (SCALE * 62).toInt()
                )
                setMargin(R.id.videoView, ConstraintSet.END, (SCALE * 50).toInt())
                // Clearing the start constraint leaves the video held only at the end, 50 × SCALE
                // from the edge.
                clear(R.id.videoView, ConstraintSet.START)
                setMarginTB(this, R.id.videoView, (SCALE * 30).toInt())

            }
        }
        set.applyTo(root)
        // The same set is stored for later use as the maximized layout.
        setMaximizeSet(set)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MpBingeShowFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.activeMPBingeState.observe(viewLifecycleOwner) { state ->

            setFragmentState(state)

            // Any other state only updates the fragment state and leaves the controller as it is.
            when (state) {
                ShowsViewModel.State.ACTIVE -> {
                    activateController()
                }
                ShowsViewModel.State.INACTIVE -> deactivateController()
                else -> {

                }
            }
        }
    }


}
