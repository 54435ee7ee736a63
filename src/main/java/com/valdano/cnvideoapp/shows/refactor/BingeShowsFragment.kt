/*
 * Drives the binge show screen. It inflates a view binding and gives its views to the base
 * fragment through overridden properties. It also answers base-class hooks for transitions,
 * colors, the startup logo animation, show changes and controller activation. onViewCreated sizes
 * the offering text, sets up the like/dislike control and observes both the show state and the
 * binge activity state. ACTIVE and INACTIVE are forwarded to activateController and
 * deactivateController. setConstraints builds one ConstraintSet from the current root layout,
 * applies it and stores it with setMaximizeSet, using a separate layout branch for non-phone
 * devices.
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

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.clearConnectToParent
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.setMarginTB
import com.valdano.cnvideoapp.databinding.BingeShowFragmentBinding
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.remix.controls.tab.TopAllShowsTab
import com.valdano.cnvideoapp.shows.refactor.anchorlinks.AnchorRecyclerAdapter
import com.valdano.cnvideoapp.shows.refactor.view.ShowVideoView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import com.valdano.cnvideoapp.top.DeepLink

import timber.log.Timber

class BingeShowsFragment: OpenBingeShowsFragment() {

    private var _binding : BingeShowFragmentBinding? = null
    /**
     * Throws NullPointerException when read while _binding is null, for example before
     * onCreateView runs.
     */
    private val binding get() = _binding!!

    /**
     * These base-class accessors resolve through binding on every read, so the same lifetime rule
     * applies to them.
     */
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding  = BingeShowFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Skips null states and returns while no show is set. Only a state whose showId matches the
     * current show is applied, so updates for other shows are dropped. A null nofify counts as
     * notifications off.
     */
    private  val  showStateObserver = Observer<ShowState?>{
                showState ->
            showState?:return@Observer
            show?: return@Observer
                if ( showState.showId == show?.id ) {
                    val liked = showState.status == ShowState.Status.LIKED
                     setNotificationSettings(   liked,
                        showState.nofify ?: false
                    )
                }
     }
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The size depends on device type, for example SCALE * 28 / DENSITY on a phone and SCALE *
        // 20 / DENSITY otherwise.
        binding.stuntoffering.setTextSize(
            SCALE * (if (viewModel.isPhone()) 28 else 20)/DENSITY)
        binding.likeDislikeItem.setActiveColor(resources.getColor(R.color.binge_green))
        binding.likeDislikeItem.setVertical(viewModel.isPhone())
        val showState =viewModel.getShowState()
        // This observer is bound to the fragment itself as lifecycle owner. The binge state
        // observer below uses viewLifecycleOwner.
        showState.observe(this,showStateObserver)
         viewModel.activeBingeState.observe(viewLifecycleOwner){
                state ->
            setFragmentState(state)
            // Every state first updates the fragment through setFragmentState. Only ACTIVE and
            // INACTIVE also switch the controller.
            when (state){
                ShowsViewModel.State.ACTIVE ->  activateController()
                ShowsViewModel.State.INACTIVE -> deactivateController()
                else->{}
            }
        }
    }

    /**
     * Restores the views hidden at transition start and resumes the background animation that
     * toFullScreenOnTransitionStart pauses.
     */
    override fun toMaximizeOnTransitionEnd() {
        binding.stuntoffering.visibility = View.VISIBLE
        binding.stuntLogo.visibility =View.VISIBLE
        binding.likeDislikeItem.visibility = View.VISIBLE
        binding.animatedBackground.visibility = View.VISIBLE
        binding.animatedBackground.resumeAnimation()
    }

    override fun toMaximizeOnTransitionStart() {
        binding.stuntoffering.visibility = View.INVISIBLE
        binding.stuntLogo.visibility =View.INVISIBLE
        binding.likeDislikeItem.visibility = View.INVISIBLE
        binding.animatedBackground.visibility = View.INVISIBLE
    }

    /**
     * The base colors are applied first. Both shaded views then take the background color, and the
     * like control takes the idle and active colors.
     */
    override fun setShowColors(backgroundColor: Int, activeColor: Int) {
        super.setShowColors(backgroundColor, activeColor)
        binding.topView.color = backgroundColor
        binding.bottomView.color = backgroundColor
        binding.likeDislikeItem.setDefaultColor(backgroundColor)
        binding.likeDislikeItem.setActiveColor(activeColor)
    }

    override fun toFullScreenOnTransitionStart() {
        binding.animatedBackground.pauseAnimation()
    }

    /**
     * Hides the like control in the full-screen layout. All other constraints come from the
     * caller's set.
     */
    override fun toFullScreenSetConstraints(constraintSet: ConstraintSet) {
        constraintSet.setVisibility(R.id.likeDislikeItem, View.INVISIBLE)
    }

    /**
     * Starts the logo transparent at half size, which is the state doStartupAnimation animates
     * from.
     */
    override fun doPreStartupAnimation() {
        with(binding.stuntLogo){
            alpha = 0f
            scaleX = .5f
            scaleY = .5f
        }
    }
    override fun doStartupAnimation(show: Show?) {
        doPreStartupAnimation()
            // The logo is reset before loading. Even a null showImgUrl goes through setImageUrl
            // with a transparent placeholder.
            binding.stuntLogo.setImageUrl(show?.showImgUrl, object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    // The 300 ms fade and scale to full size start only when the final image is
                    // set. If the load never finishes, the logo stays hidden.
                    binding.stuntLogo.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start()
                }
            }, scaleType = ScalingUtils.ScaleType.CENTER_INSIDE,
                defaultPlaceHolder = R.drawable.fresco_image_placeholder_transparent)
    }
    /**
     * isLiked and isEnabledNoticications are captured when this runs. The click handlers keep
     * using those values until the next matching show state installs new ones.
     */
    private fun setNotificationSettings(isLiked: Boolean, isEnabledNoticications: Boolean) {
        with(binding.likeDislikeItem){
            setLikeNotificationsSetting(isLiked, isEnabledNoticications)
            visibility = View.VISIBLE
            setLikeOnClick {
                // The like click sends the toggled status with a null second argument. The dialog
                // appears only when the show becomes liked, and it gets the current notification
                // flag.
                val likeStatus = isLiked.not()
                viewModel.likedNotificationButtonCLicked(likeStatus, null)
                if ( likeStatus) {
                    viewModel.likedNotificationShowDialog(likeStatus, isEnabledNoticications)
                }
            }
            setNotification {
                // The notification click leaves the like status as null and asks for the opposite
                // of the current notification setting.
                viewModel.likedNotificationShowDialog(
                    null, isEnabledNoticications.not())
            }
        }
    }

    override fun onShowChanged(show: Show, deepLink: DeepLink?) {
        super.onShowChanged(show, deepLink)
            binding.stuntoffering.text = show.bingeShowText
            // An empty URL leaves the animated background untouched, so it keeps any image it
            // already had.
            if ( show.animatedBackgroundImage.isNotEmpty() ) {
                    binding.animatedBackground.setImageUrl(show.animatedBackgroundImage, 
                    scaleType = ScalingUtils.ScaleType.FIT_CENTER,
                        screenPlaceHolder = R.drawable.burst)
        }

    }
    override fun activateController() {
        super.activateController()
        Timber.i("On Child Activate Controller")
        // Re-applies the orientation of the like control for the current device type each time the
        // controller activates.
        binding.likeDislikeItem.setVertical(viewModel.isPhone())
    }

    override fun deactivateController() {
        // Resets the colors to black, hides the like control, and clears the offering text and
        // logo before the base class deactivates.
        Timber.i("On Child Deactivate Controller BingeShowsFragment")
        binding.topView.color = Color.BLACK
        binding.bottomView.color = Color.BLACK
        binding.likeDislikeItem.setDefaultColor(Color.BLACK)
        binding.likeDislikeItem.setActiveColor(Color.BLACK)
        binding.likeDislikeItem.visibility = View.INVISIBLE
        binding.stuntoffering.text = ""
        binding.stuntLogo.actualImageResource = android.R.color.transparent
        binding.stuntLogo.alpha = 0f
        super.deactivateController()
    }
    override fun setConstraints() {
        val isPhone = viewModel.isPhone()
        // Cloning root keeps every existing constraint. Only the listed ones change. All sizes are
        // SCALE multiples truncated to Int, for example an anchor link height of SCALE * 140 on a
        // phone and SCALE * 110 otherwise.
        val s = ConstraintSet()
        s.clone(root)
        // Moves the tab up by its own vertical offset.
        s.setTranslationY(allShowsTab.id, -allShowsTab.verticalOffset)
        s.setMargin(R.id.stuntLogo, ConstraintSet.TOP, (SCALE *20).toInt())
        s.constrainHeight(anchorLinks.id, (SCALE * (if ( isPhone) 140 else 110)).toInt())
        s.setMargin(videoList.id, ConstraintSet.BOTTOM, (SCALE * (if (isPhone) 30 else 20)).toInt())
        if (viewModel.isPhone() ) {
            s.setMargin(R.id.stuntoffering, ConstraintSet.TOP, (SCALE * 20).toInt())
            s.setMargin(R.id.stuntoffering, ConstraintSet.BOTTOM, (SCALE * 30).toInt())
            s.constrainHeight(R.id.stuntoffering, (SCALE * 40).toInt())

        } else {
            // Non-phone layout: the two shaded views each take half the height, and the video view
            // and tab get end margins.
            s.constrainPercentHeight(R.id.topView, .5f)
            s.constrainPercentHeight(R.id.bottomView, .5f)
            // This is inside the non-phone branch, so isPhone is false here and the height is
            // always SCALE * 250.
            s.constrainHeight(R.id.videoList, (SCALE *(if (isPhone) 310 else  250)).toInt())
            s.setMargin(R.id.allShowsTab, ConstraintSet.END, (SCALE * 62).toInt())
            s.setMargin(R.id.videoView, ConstraintSet.END, (SCALE * 50).toInt())
            s.setMarginTB(R.id.videoView, (SCALE * 30).toInt())
            s.setMargin(R.id.stuntoffering, ConstraintSet.TOP, (SCALE * 10).toInt())
            s.setMarginSE(R.id.stuntoffering, 0)
            s.setMargin(R.id.stuntoffering,ConstraintSet.BOTTOM, 0)
            s.setMarginAll(R.id.likeDislikeItem, 0)
            with(s){
                // Places the like control between the bottom of stuntoffering and the bottom of
                // topView, with the same left and right edges as stuntoffering. It is cleared
                // first so that none of its earlier constraints remain.
                clear(R.id.likeDislikeItem)
                connect(R.id.likeDislikeItem, ConstraintSet.LEFT, R.id.stuntoffering, ConstraintSet.LEFT )
                connect(R.id.likeDislikeItem, ConstraintSet.RIGHT, R.id.stuntoffering, ConstraintSet.RIGHT)
                connect(R.id.likeDislikeItem, ConstraintSet.BOTTOM, R.id.topView, ConstraintSet.BOTTOM)
                connect(R.id.likeDislikeItem, ConstraintSet.TOP, R.id.stuntoffering, ConstraintSet.BOTTOM)
                constrainHeight(R.id.likeDislikeItem, (SCALE * 120).toInt())

                // The old bottom link of stuntoffering is replaced with a link to the top of the
                // like control, so the two form a vertical chain.
                clear(R.id.stuntoffering, ConstraintSet.BOTTOM)
                connect(R.id.stuntoffering, ConstraintSet.BOTTOM, R.id.likeDislikeItem, ConstraintSet.TOP)
                connect(R.id.stuntLogo, ConstraintSet.RIGHT, R.id.videoView, ConstraintSet.LEFT)
                // The video view now starts at the vertical40 guideline and its right link to the
                // parent is removed. The logo and the animated background end at the video view's
                // left edge.
                connect(R.id.videoView,ConstraintSet.LEFT, R.id.vertical40, ConstraintSet.LEFT)
                clearConnectToParent(R.id.videoView, ConstraintSet.RIGHT )
                connect(R.id.animatedBackground, ConstraintSet.RIGHT, R.id.videoView, ConstraintSet.LEFT)
                connect(R.id.animatedBackground, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)

                setTranslationY(R.id.likeDislikeItem, SCALE * 10)
            }
        }
        // The set is applied now and then stored as the maximize set, so later maximizing restores
        // this same layout.
        s.applyTo(root )
       setMaximizeSet(s)
    }




}
