/*
 * Shows three show tiles that the user can mark as favorites before the next video, each with an
 * optional episode-count label. The first three entries of interstitialShowList drive the tiles by
 * fixed index, so the list needs at least three entries or construction fails with an index error.
 * Taps toggle a tile and report it through interaction and addToFavorite, matched by view id.
 * Completion sends favorite analytics for each tile still selected and reports whether any was.
 * The next button colours are set by a one-shot pre-draw task.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import app.model.ContentItem
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemixInterstitialAddToFavoriteBinding

class EpisodeInterstitialView(context: Context, private val _interstitial: ContentItem.Favorite) :
    BaseInterstitialView(context) {

    /**
     * Narrows the return type to Favorite so interstitialShowList can be read without a cast.
     */
    override fun getInterstitial(): ContentItem.Favorite = _interstitial

    private val binding: RemixInterstitialAddToFavoriteBinding =
        RemixInterstitialAddToFavoriteBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Each tile still selected at completion sends its own analytics call, so up to three calls;
     * likeMade is true if any one of them is selected.
     */
    override fun completeInterstitial() {
        var likeMade = false
        if (binding.addToYourMixItem1.isSelected) {
            sendAddToFavoriteAnalytics?.invoke(getInterstitial().interstitialShowList.get(0).seriesTitleId)
            likeMade = true
        }

        if (binding.addToYourMixItem2.isSelected) {
            sendAddToFavoriteAnalytics?.invoke(getInterstitial().interstitialShowList.get(1).seriesTitleId)
            likeMade = true
        }

        if (binding.addToYourMixItem3.isSelected) {
            sendAddToFavoriteAnalytics?.invoke(getInterstitial().interstitialShowList.get(2).seriesTitleId)
            likeMade = true
        }

        completed?.invoke(null, likeMade)
    }

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    /**
     * Handel the user clicking like or dislike a character.
     *
     * @param selected boolean
     */
    fun onLikeChange(selected: Boolean, viewId: Int) {
        // interaction fires on every call, even when viewId matches none of the three tiles.
        interaction?.invoke()
        // The clicked view's id picks the list index: tile 1 maps to entry 0, tile 2 to entry 1
        // and tile 3 to entry 2.
        if (binding.addToYourMixItem1.id == viewId) {
            getInterstitial().interstitialShowList.get(0).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }
        if (binding.addToYourMixItem2.id == viewId) {
            getInterstitial().interstitialShowList.get(1).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }

        if (binding.addToYourMixItem3.id == viewId) {
            getInterstitial().interstitialShowList.get(2).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param _interstitial Favorite
     */
    init {
        // Clipping is turned off so the container's children may draw outside its bounds and
        // padding.
        binding.container.setClipChildren(false)
        binding.container.setClipToPadding(false)
        AppUtils.setFontRes(binding.nextVideoBtnText, "avenir_med")
        AppUtils.setFontRes(binding.addToYourMixItem1Txt, "avenir_med")
        AppUtils.setFontRes(binding.addToYourMixItem2Txt, "avenir_med")
        AppUtils.setFontRes(binding.addToYourMixItem3Txt, "avenir_med")
        AppUtils.setFontRes(binding.interstitialAddToFavoriteAddMoreShowsText, "tt_norms")
        // Preloads the head image for every show in the list, including any beyond the three that
        // get tiles.
        for (show in getInterstitial().interstitialShowList) {
            AppUtils.preLoadImage(
                null,
                show.characterHeadUrl, 0, getResources().getDimensionPixelSize(R.dimen.hair_size)
            )
        }
        binding.addToYourMixItem1.setData(
            getInterstitial().interstitialShowList.get(0).remixCharacterHeadUrl,
            0,
            0
        )
        binding.addToYourMixItem2.setData(
            getInterstitial().interstitialShowList.get(1).remixCharacterHeadUrl,
            0,
            0
        )
        binding.addToYourMixItem3.setData(
            getInterstitial().interstitialShowList.get(2).remixCharacterHeadUrl,
            0,
            0
        )
        // Each listener flips its own selected state first, so onLikeChange receives the new state
        // together with the tile's id.
        binding.addToYourMixItem1.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        binding.addToYourMixItem2.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        binding.addToYourMixItem3.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        // When the flag is on, the three count labels are removed from layout with GONE; otherwise
        // each label shows its show's count, so a count of 12 becomes "12 Episodes".
        if (ApptimizeConfig.hideInterstitialsEpisodeCount.value()) {
            binding.addToYourMixItem1Txt.setVisibility(View.GONE)
            binding.addToYourMixItem2Txt.setVisibility(View.GONE)
            binding.addToYourMixItem3Txt.setVisibility(View.GONE)
        } else {
            binding.addToYourMixItem1Txt.text =
                String.format("%d Episodes", getInterstitial().interstitialShowList.get(0).episodeCount)

            binding.addToYourMixItem2Txt.text =
                String.format("%d Episodes", getInterstitial().interstitialShowList.get(1).episodeCount)

            binding.addToYourMixItem3Txt.text =
                String.format("%d Episodes", getInterstitial().interstitialShowList.get(2).episodeCount)
        }
        // The background is applied once, right before the first draw; the task gets the
        // constructor context so it can resolve cn_yellow.
        OneShotPreDrawListener.add(this, NextBtnBackgroundTask(this, this, context))
    }

    class NextBtnBackgroundTask(
        private val view: View, private val episode: EpisodeInterstitialView,
        private val context: Context
    ) : Runnable {
        override fun run() {
            // Passes black and cn_yellow to the inherited setNextBtnBackground, the same colours
            // the character interstitial uses.
            episode.setNextBtnBackground(
                episode.binding.nextVideoBtn,
                Color.BLACK,
                ContextCompat.getColor(context, R.color.cn_yellow)
            )
        }
    }
}
