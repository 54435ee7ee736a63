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

class EpisodeInterstitialView(context: Context, _interstitial: ContentItem.Favorite) :
    BaseInterstitialView(context) {

    override val interstitial: ContentItem.Favorite = _interstitial

    /**
     * Inflated and attached to this view, so the tiles exist before init runs.
     */
    private val binding: RemixInterstitialAddToFavoriteBinding =
        RemixInterstitialAddToFavoriteBinding.inflate(LayoutInflater.from(context), this, true)

    override fun completeInterstitial() {
        var likeMade = false
        // Every selected tile reports its show, and likeMade is true if at least one tile is
        // selected.
        if (binding.firstTile.isSelected) {
            // The first three entries of interstitialShowList map to the first, second and third
            // tiles in that order.
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList.get(0).seriesTitleId)
            likeMade = true
        }

        if (binding.secondTile.isSelected) {
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList.get(1).seriesTitleId)
            likeMade = true
        }

        if (binding.thirdTile.isSelected) {
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList.get(2).seriesTitleId)
            likeMade = true
        }

        // Reports a null first argument and whether any tile ended up selected.
        completed?.invoke(null, likeMade)
    }

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    /**
     * Handel the user clicking like or dislike a character.
     *
     * @param selected boolean
     */
    fun onLikeChange(selected: Boolean, viewId: Int) {
        // The interaction callback fires on every tap, before the favorite change is sent.
        interaction?.invoke()
        // The tapped view id picks the show; selected is the tile's state after the toggle.
        if (binding.firstTile.id == viewId) {
            interstitial.interstitialShowList.get(0).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }
        if (binding.secondTile.id == viewId) {
            interstitial.interstitialShowList.get(1).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }

        if (binding.thirdTile.id == viewId) {
            interstitial.interstitialShowList.get(2).let { addToFavorite?.invoke(it.seriesTitleId, selected) }
        }
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param _interstitial Favorite
     */
    init {
        binding.container.setClipChildren(false)
        binding.container.setClipToPadding(false)
        AppUtils.setFontRes(binding.nextVideoBtnText, "avenir_med")
        AppUtils.setFontRes(binding.firstLabel, "avenir_med")
        AppUtils.setFontRes(binding.secondLabel, "avenir_med")
        AppUtils.setFontRes(binding.thirdLabel, "avenir_med")
        AppUtils.setFontRes(binding.titleText, "tt_norms")
        // Preloads the head of every show in the list, including any beyond the three tiles.
        for (show in interstitial.interstitialShowList) {
            AppUtils.preLoadImage(
                null,
                show.characterHeadUrl, 0, getResources().getDimensionPixelSize(R.dimen.hair_size)
            )
        }
        // init reads entries 0, 1 and 2, so a list shorter than three throws while building the
        // view.
        binding.firstTile.setData(
            interstitial.interstitialShowList.get(0).remixCharacterHeadUrl,
            0,
            0
        )
        binding.secondTile.setData(
            interstitial.interstitialShowList.get(1).remixCharacterHeadUrl,
            0,
            0
        )
        binding.thirdTile.setData(
            interstitial.interstitialShowList.get(2).remixCharacterHeadUrl,
            0,
            0
        )
        binding.firstTile.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        binding.secondTile.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        binding.thirdTile.setOnClickListener { view: View ->
            view.isSelected = !view.isSelected
            onLikeChange(view.isSelected, view.getId())
        }
        // When this flag is on, the labels are hidden and the episode counts are never formatted.
        if (ApptimizeConfig.getHideInterstitialsEpisodeCount().value()) {
            binding.firstLabel.setVisibility(View.GONE)
            binding.secondLabel.setVisibility(View.GONE)
            binding.thirdLabel.setVisibility(View.GONE)
        } else {
            // String.format uses the default locale for the count, e.g. 12 gives "12 Episodes".
            binding.firstLabel.text =
                String.format("%d Episodes", interstitial.interstitialShowList.get(0).episodeCount)

            binding.secondLabel.text =
                String.format("%d Episodes", interstitial.interstitialShowList.get(1).episodeCount)

            binding.thirdLabel.text =
                String.format("%d Episodes", interstitial.interstitialShowList.get(2).episodeCount)
        }
        // Runs once right before the first draw, after the next button has been laid out.
        OneShotPreDrawListener.add(this, NextBtnBackgroundTask(this, this, context))
    }

    class NextBtnBackgroundTask(
        private val view: View, private val episode: EpisodeInterstitialView,
        private val context: Context
    ) : Runnable {
        override fun run() {
            episode.setNextBtnBackground(
                episode.binding.nextVideoBtn,
                Color.BLACK,
                ContextCompat.getColor(context, R.color.cn_yellow)
            )
        }
    }
}
