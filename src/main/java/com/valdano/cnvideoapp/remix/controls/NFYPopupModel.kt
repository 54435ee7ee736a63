/*
 * A popup that pairs a banner image with a large character image, an optional sponsorship ad and a
 * close button. The constructor sizes the children for phone or tablet. setPopup starts the banner
 * at scale 0, turns on touch interception and loads both images. Each image's load listener plays
 * its entrance, and the close button appears only after the banner has grown in. closeAnimation
 * reverses the entrance, hides the character and then runs its callback.
 */
package com.valdano.cnvideoapp.remix.controls

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.AppConfig
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.NfyPopupModelBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.shows.refactor.view.DfpAdView

class NFYPopupModel @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = NfyPopupModelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Declared before the init block because applyConstraints reads viewModel.isPhone; it needs a
     * FragmentActivity context.
     */
    private val viewModel: RemixViewModel = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

    init {
        // The two image listeners are declared below this block, so they are still null here;
        // applyConstraints must not touch them.
        applyConstraints()
    }

    private fun applyConstraints() {
        val cs = ConstraintSet()
        cs.clone(this)
        // Sizes are base values times AppUtils.SCALE. For example, with SCALE 2 a phone gets a 660
        // px poster, an 880 px banner, a 60 px start margin, and a 120 px square close button with
        // 40 px margins.
        val posterHeightSize = (if (viewModel.isPhone) 330 else 295) * AppUtils.SCALE
        val avatarHeightSize = (if (viewModel.isPhone) 440 else 365) * AppUtils.SCALE
        cs.setMargin(binding.largeNfyCharacterGrouping.id, ConstraintSet.START, ((if (viewModel.isPhone) 30 else 50) * AppUtils.SCALE).toInt())
        cs.constrainHeight(binding.largeNfyCharacterGrouping.id, posterHeightSize.toInt())
        // The pivot is at the bottom-left of the poster height, so the character scales from its
        // base.
        binding.largeNfyCharacterGrouping.pivotY = posterHeightSize
        binding.largeNfyCharacterGrouping.pivotX = 0f
        cs.constrainHeight(binding.modelImageClose.id, (60f * AppUtils.SCALE).toInt())
        cs.constrainWidth(binding.modelImageClose.id, (60f * AppUtils.SCALE).toInt())
        AppUtils.setMarginAll(cs, binding.modelImageClose.id, (20 * AppUtils.SCALE).toInt())
        cs.constrainHeight(binding.modelImage.id, avatarHeightSize.toInt())
        cs.applyTo(this)
        // The close button stays hidden until the banner's entrance animation ends.
        binding.modelImageClose.visibility = View.GONE
        // setTextSize(float) takes sp, so the scaled size is divided by DENSITY; with SCALE 2 and
        // DENSITY 2 a phone gets 28.
        binding.sponsorshipAdPlacementText.setTextSize((if (viewModel.isPhone) 28 else 19) * AppUtils.SCALE / AppUtils.DENSITY)
    }

    fun closeAnimation(function: () -> Unit) {
        // Touches are released at once, before either shrink animation finishes.
        binding.popupOverlayInterceptView.interceptAllTouches = false
        binding.modelImage.animate().scaleX(0f).scaleY(0f)
                .setDuration(250)
                .withStartAction {
                    binding.modelImageClose.visibility = View.GONE
                }
                .start()
        // Both shrinks start together, and the 300 ms character shrink outlasts the 250 ms banner
        // shrink, so the callback runs after both have ended.
        binding.largeNfyCharacterGrouping.animate().scaleX(0.7f).scaleY(0.7f)
                .setDuration(300)
                .withEndAction {
                    binding.largeNfyCharacterGrouping.visibility = View.GONE
                    function()
                }
                .start()
    }

    fun setPopup(
            bannerImage: String,
            characterImage: String,
            showId: String? = null,
            bingeSponsor: AppConfig.DisplayAd2?,
            openFunction: () -> Unit,
            closeFunction: (Boolean) -> Unit
    ) {
        binding.modelImage.pivotX = 0f
        // Resetting to scale 0 on each call lets the banner grow in again when bannerImageListener
        // sees the image load.
        binding.modelImage.pivotY = AppUtils.HEIGHT * .53f
        binding.modelImage.scaleX = 0f
        binding.modelImage.scaleY = 0f
        binding.popupOverlayInterceptView.interceptAllTouches = true
        AppUtils.setImageUrl(binding.modelImage, bannerImage,
                bannerImageListener, scaleType = ScalingUtils.ScaleType.FIT_XY)
        AppUtils.setImageUrl(binding.largeNfyCharacterGrouping, characterImage,
                characterImageListener, scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START)
        // The ad needs both a sponsor config and a show id; otherwise the ad slot and its label
        // are hidden.
        if (bingeSponsor != null && showId != null) {
            loadAds(bingeSponsor, binding.sponsorshipAdPlacement, showId)
        } else {
            binding.sponsorshipAdPlacement.visibility = GONE
            binding.sponsorshipAdPlacementText.visibility = GONE
        }
        binding.modelImageClose.setOnClickListener {
            closeFunction(false)
        }
        // A banner tap reports true to closeFunction and then calls openFunction, while the close
        // button reports false.
        binding.modelImage.setOnClickListener {
            closeFunction(true)
            openFunction()
        }
    }

    private fun loadAds(config: AppConfig.DisplayAd2, adView: FrameLayout, showId: String) {
        // Clearing the slot first keeps repeated setPopup calls from stacking ad views.
        adView.removeAllViews()
        DfpAdView(context) {
            // The callback's boolean shows or hides the slot and its label together.
            binding.sponsorshipAdPlacement.visibility = if (it) View.VISIBLE else View.GONE
            binding.sponsorshipAdPlacementText.visibility = if (it) View.VISIBLE else View.GONE
        }.apply {
            setClickListener {}
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            loadAd(config, false, showId)
        }.apply {
            adView.addView(this)
        }
    }

    private val characterImageListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            val duration = 300L
            val topAnimator = ViewPropertyObjectAnimator.animate(binding.largeNfyCharacterGrouping)
                    .translationX(1f).translationY(1f)
                    .get()

            val bottomAnimator = ViewPropertyObjectAnimator.animate(binding.largeNfyCharacterGrouping)
                    .scales(1.2f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        binding.largeNfyCharacterGrouping.animate().scaleX(1f).scaleY(1f).start()
                    }
                    .get()

            val mAnimatorSet = AnimatorSet()
            // The 300 ms set duration applies to both children, which play in order: a one-pixel
            // nudge, then a 1.2 scale-up whose end action settles back to 1.
            mAnimatorSet.duration = duration
            mAnimatorSet.playSequentially(topAnimator, bottomAnimator)
            mAnimatorSet.start()

        }
    }

    private val bannerImageListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            val mAnimatorSet = binding.modelImage.animate().scaleY(1f).scaleX(1f)
                    .setDuration(300)
            mAnimatorSet.withEndAction {
                binding.modelImageClose.visibility = View.VISIBLE
            }.start()
        }
    }
}
