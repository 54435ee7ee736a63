/*
 * A tappable character card that stacks a background image, a foreground image and a burst
 * animation view. setShow fills it from a Show's stunt data. A tap then records the show through
 * the activity-scoped RemixViewModel and opens the show's on-demand deep link in AppActivity.
 * setGameImage instead shows only a foreground image with a caller-supplied tap action. Both end
 * in setVisibility, which switches the three layers together and pauses or resumes the burst
 * animation.
 */
package com.valdano.cnvideoapp.remix.controls

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.Show
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.NfyCharacterGroupingBinding
import com.valdano.cnvideoapp.remix.RemixViewModel
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris

class NFYCharacterGrouping @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = NfyCharacterGroupingBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast means this view can only be built with a FragmentActivity context; any other
     * context throws during construction.
     */
    private val viewModel: RemixViewModel = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

    private val imageListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // The pivot sits at the bottom-left corner, so the pop below grows up and to the
            // right; measuredHeight is 0 if the view has not been laid out yet.
            pivotX = 0f
            pivotY = measuredHeight.toFloat()
            val duration = 200L
            val topAnimator = ViewPropertyObjectAnimator.animate(this@NFYCharacterGrouping)
                    .translationX(1f).translationY(1f)
                    .setDuration(50)
                    .get()

            val bottomAnimator = ViewPropertyObjectAnimator.animate(this@NFYCharacterGrouping)
                    .scales(1.1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .withEndAction {
                        animate().scaleX(1f).scaleY(1f).start()
                    }
                    .get()

            val mAnimatorSet = AnimatorSet()
            // An AnimatorSet duration applies to every child, so both steps run 200 ms, replacing
            // the 50 ms set on the first. They play one after the other: a one-pixel nudge, then
            // the 1.1 scale-up, whose end action animates back to scale 1.
            mAnimatorSet.duration = duration
            mAnimatorSet.playSequentially(topAnimator, bottomAnimator)
            mAnimatorSet.start()
        }
    }

    private fun openDeepLink(url: Uri) {
        val intent = Intent(context, AppActivity::class.java)
        intent.data = DeepLinkUris.appendInApp(DeepLinkUris.appendSmooth(url))
        context.startActivity(intent)
    }

    private fun setVisibility(isInVisible: Boolean) {
        binding.nfyCharacterGroupingFg.visibility = if (isInVisible) View.INVISIBLE else View.VISIBLE
        binding.nfyCharacterGroupingBg.visibility = if (isInVisible) View.INVISIBLE else View.VISIBLE
        binding.backgroundBurstAnimation.visibility = if (isInVisible) View.INVISIBLE else View.VISIBLE

        // The burst animation is paused whenever the layers are hidden and resumed whenever they
        // are shown.
        if (isInVisible) {
            binding.backgroundBurstAnimation.pauseAnimation()
        } else {
            binding.backgroundBurstAnimation.resumeAnimation()
        }
    }

    fun setGameImage(imageUrl: String, onClick: () -> Unit) {
        AppUtils.setImageUrl(binding.nfyCharacterGroupingFg, imageUrl,
                scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START)
        setOnClickListener {
            onClick()
        }
        setVisibility(false)
        // This must come after setVisibility(false), which would otherwise leave the burst view
        // VISIBLE; a game image shows no burst.
        binding.backgroundBurstAnimation.visibility = GONE
    }

    fun setShow(show: Show, isInVisible: Boolean) {
        pivotX = 0f
        // Uses the same bottom-left pivot as the load animation, taken from the height measured at
        // call time.
        pivotY = measuredHeight.toFloat()

        val data = show.stuntModelData
        // With no stunt data no images are loaded, but the click handler and visibility below are
        // still applied.
        if (data != null) {
            AppUtils.setImageUrl(binding.nfyCharacterGroupingBg, data.nfyCharacterGroupImage, scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START)
            AppUtils.setImageUrl(binding.nfyCharacterGroupingFg, data.episodeImage, scaleType = ScalingUtils.ScaleType.FIT_BOTTOM_START)
            // An empty animated background leaves the burst view with whatever image it last had.
            if (show.animatedBackgroundImage.isNotEmpty()) {
                AppUtils.setImageUrl(binding.backgroundBurstAnimation, show.animatedBackgroundImage,
                        scaleType = ScalingUtils.ScaleType.FIT_CENTER, screenPlaceHolder = 2131230980)
            }
            if (isInVisible) {
                AppUtils.cacheImage(data.episodeImage)
                AppUtils.cacheImage(data.nfyCharacterGroupImage)
            }
        }
        setOnClickListener {
            viewModel.shinyBingeShowFigureTracker(show)
            openDeepLink(DeepLinkUris.appendShowId(DeepLinkUris.onDemandUri, show.id))
        }
        setVisibility(isInVisible)

    }
}
