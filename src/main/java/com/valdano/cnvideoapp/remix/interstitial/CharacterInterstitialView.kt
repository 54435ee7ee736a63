/*
 * Shows a single character tile that the user can toggle into their mix, over a full-width
 * background image and with a next-video button. Each tap flips the tile's selected state, hides
 * the prompt text while it is selected and reports the change through the inherited interaction
 * and addToFavorite callbacks. At completion, only the tile's final selected state decides whether
 * add-to-mix analytics is sent and what completed receives. The next button's colours are applied
 * by a one-shot pre-draw task.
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
import app.model.ContentItem
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemixInterstitialAddToYourMixBinding

/**
 * View that handles displaying the Add to Mix character tile interstitial screen.
 */
class CharacterInterstitialView(context: Context, private val _interstitial: ContentItem.AddToYourMix) : BaseInterstitialView(context) {

    override fun getInterstitial(): ContentItem = _interstitial

    /**
     * Inflated and attached to this view while properties initialize, before the init block below
     * runs, so init can use it.
     */
    private val binding: RemixInterstitialAddToYourMixBinding =
        RemixInterstitialAddToYourMixBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Analytics fires at most once, and only if the tile is still selected at completion;
     * selecting and then deselecting sends none and reports false.
     */
    override fun completeInterstitial() {
        var likeMade = false
        if (binding.addToYourMixItem.isSelected()) {
            sendAddToMixAnalytics?.invoke(getInterstitial().seriesTitleId)
            likeMade = true
        }
        completed?.invoke(null, likeMade)
    }

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    /**
     * When a character is added to the Mix or removed from the mix, invoke the interaction Callback
     * and the add to favorite Callback.
     *
     * @param selected boolean
     */
    fun onLikeChange(selected: Boolean) {
        // Called on every toggle in both directions, so favorites are added or removed as the user
        // taps, not at completion.
        interaction?.invoke()
        addToFavorite?.invoke(getInterstitial().seriesTitleId, selected)
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param _interstitial AddToMix
     */
    init {
        binding.container.setClipChildren(false)
        binding.container.setClipToPadding(false)
        AppUtils.setFontRes(binding.nextVideoBtnText, "avenir_med")
        AppUtils.setFontRes(binding.addToMixText, "tt_norms")
        (binding.backgroundImage.getHierarchy() as GenericDraweeHierarchy)
            .actualImageFocusPoint = PointF(0f, 0f)
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
        AppUtils.preLoadImage(binding.backgroundImage, _interstitial.bgImgUrl, metrics.widthPixels)
        AppUtils.preLoadImage(
            null,
            _interstitial.remixCharacterHeadUrl, 0, getResources().getDimensionPixelSize(R.dimen.hair_size)
        )
        AppUtils.setImageUrl(binding.backgroundImage, _interstitial.bgImgUrl, null, metrics.widthPixels)
        binding.addToYourMixItem.setData(_interstitial.remixCharacterHeadUrl, 0, 0)
        binding.addToYourMixItem.setOnClickListener { v: View ->
            v.isSelected = !v.isSelected
            // The prompt text is hidden while the tile is selected and shown again when the
            // selection is cleared.
            binding.addToMixText.visibility = if (v.isSelected) INVISIBLE else VISIBLE
            onLikeChange(v.isSelected)
        }
        // The next button background is applied once, right before the first draw, after which the
        // listener removes itself.
        OneShotPreDrawListener.add(this, ImageNextBtnBackgroundTask(this, this))
    }

    override fun markInterstitialAsWatched() {
        // unique behavior where showing this interstitial does not mark the interstitial as watched.
    }

    class ImageNextBtnBackgroundTask(private val view: View, private val character: CharacterInterstitialView) : Runnable {
        override fun run() {
            // Passes black and the cn_yellow colour resource to the inherited setNextBtnBackground
            // for the next button.
            character.setNextBtnBackground(
                character.binding.nextVideoBtn,
                Color.BLACK,
                character.getResources().getColor(R.color.cn_yellow)
            )
        }
    }
}
