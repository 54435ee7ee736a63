/*
 * Shows a single-show "add to your mix" prompt over a full-width background image, with one
 * toggleable item and a next-video button. The constructor loads the background at the real
 * display width. Each tap flips the item's selection, hides the prompt text and reports the
 * change. completeInterstitial reads the final selection to send analytics and report the outcome.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialAddToMix
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb.User
import com.valdano.cnvideoapp.databinding.RemixInterstitialAddToYourMixBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial

class InterstitialAddToYourMix(context: Context, private val _interstitial: Interstitial.AddToYourMix) : InterstitialLayout(context) {
    val binding = RemixInterstitialAddToYourMixBinding.inflate(LayoutInflater.from(context), this, true)

    override fun markInterstitialAsWatched() {
    }
    override val interstitial: Interstitial
        get() = _interstitial

    override val nextVideBtn: View
        get() = binding.nextVideoBtn

    init {
        binding.container.clipChildren = false
        binding.container.clipToPadding = false

        binding.nextVideoBtnText.setFontRes("avenir_med")
        binding.addToMixText.setFontRes("tt_norms")

        // A focus point of (0, 0) keeps the top-left corner in view when focus-crop scaling crops
        // the image.
        binding.backgroundImage.hierarchy.setActualImageFocusPoint(PointF(0.0f, 0.0f))

        // The context must be an Activity or this cast throws. getRealMetrics gives the full
        // display size, including system bars.
        val realMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(realMetrics)

        preLoadImage(binding.backgroundImage, _interstitial.bgImgUrl, realMetrics.widthPixels)
        preLoadImage(null, _interstitial.remixCharacterHeadUrl, 0, resources.getDimensionPixelSize(R.dimen.interstitial_addtomix_item_height))

        binding.backgroundImage.setImageUrl(_interstitial.bgImgUrl, null, realMetrics.widthPixels)

        binding.addToYourMixItem.setData(_interstitial.remixCharacterHeadUrl, 0, 0)
        binding.addToYourMixItem.setOnClickListener {
            it.isSelected = !it.isSelected
            // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when
            // the item is toggled.
            binding.addToMixText.visibility = if (it.isSelected) View.INVISIBLE else View.VISIBLE
            onLikeChange(it.isSelected)
        }

        OneShotPreDrawListener.add(this) {
            //Set Button Background
            setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, resources.getColor(R.color.app_pink))
        }
    }


    /**
     * The breadcrumb and callbacks fire on both select and deselect, and liked carries the new
     * state.
     */
    fun onLikeChange(liked: Boolean) {
        interstitialAddToMix(User, _interstitial.showName)
        interaction?.invoke()
        addToFavorite?.invoke(interstitial.seriesTitleId, liked)
    }

    /**
     * fav is true only if the item ends selected. If the viewer selects and then deselects it, no
     * analytics are sent and the interstitial completes with false.
     */
    override fun completeInterstitial() {
        var fav = false
        if (binding.addToYourMixItem.isSelected) {
            fav = true
            sendAddToMixAnalytics?.invoke(interstitial.seriesTitleId)
        }

        completed?.invoke(null, fav)
    }
}
