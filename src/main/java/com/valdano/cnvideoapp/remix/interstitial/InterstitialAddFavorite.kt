/*
 * Shows three shows that the viewer can toggle as favorites before the next video plays. The
 * constructor styles the views, preloads the head images and fills three fixed slots from the
 * first three shows in the list. Each tap flips a slot's selected state and goes through
 * onLikeChange, which logs a breadcrumb and reports the series. completeInterstitial later reads
 * the same selected flags to send analytics and report whether anything was favored. Any base
 * callback that is unset is simply skipped.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialAddToFavorite
import com.valdano.cnvideoapp.common.base.ApptimizeManager
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb.User
import com.valdano.cnvideoapp.databinding.RemixInterstitialAddToFavoriteBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial

class InterstitialAddFavorite(context: Context, private val _interstitial: Interstitial.Favorite) : InterstitialLayout(context) {
    /**
     * Inflating with attach set to true adds the layout as a child of this view, so no separate
     * addView is needed.
     */
    val binding = RemixInterstitialAddToFavoriteBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // With clipping off, the items can draw outside the container's bounds and padding.
        binding.container.clipChildren = false
        binding.container.clipToPadding = false
        
        binding.nextVideoBtnText.setFontRes("avenir_med")
        binding.addToYourMixItem1Txt.setFontRes("avenir_med")
        binding.addToYourMixItem2Txt.setFontRes("avenir_med")
        binding.addToYourMixItem3Txt.setFontRes("avenir_med")
        binding.interstitialAddToFavoriteAddMoreShowsText.setFontRes("tt_norms")

        // Every entry in the list is preloaded, including any beyond the three slots shown.
        _interstitial.interstitialShowList.forEach {
            preLoadImage(null, it.characterHeadUrl, 0, resources.getDimensionPixelSize(R.dimen.interstitial_addtomix_item_height))
        }

        // Slots are filled by fixed index, so the show list must hold at least three entries or
        // construction throws IndexOutOfBoundsException.
        binding.addToYourMixItem1.setData(_interstitial.interstitialShowList[0].remixCharacterHeadUrl, 0, 0)
        binding.addToYourMixItem2.setData(_interstitial.interstitialShowList[1].remixCharacterHeadUrl, 0, 0)
        binding.addToYourMixItem3.setData(_interstitial.interstitialShowList[2].remixCharacterHeadUrl, 0, 0)

        binding.addToYourMixItem1.setOnClickListener {
            // The selected state is the only record of the viewer's choice, and
            // completeInterstitial reads it back.
            it.isSelected = !it.isSelected
            onLikeChange(it.isSelected, it.id)
        }
        binding.addToYourMixItem2.setOnClickListener {
            it.isSelected = !it.isSelected
            onLikeChange(it.isSelected, it.id)
        }
        binding.addToYourMixItem3.setOnClickListener {
            it.isSelected = !it.isSelected
            onLikeChange(it.isSelected, it.id)
        }

        // When the flag is on, the episode labels are removed from layout entirely. Otherwise each
        // label shows its count, so 12 becomes "12 Episodes".
        if (ApptimizeManager.hideInterstitialsEpisodeCount.value()) {
            binding.addToYourMixItem1Txt.visibility = View.GONE
            binding.addToYourMixItem2Txt.visibility = View.GONE
            binding.addToYourMixItem3Txt.visibility = View.GONE
        } else {
            binding.addToYourMixItem1Txt.text = String.format("%d Episodes", _interstitial.interstitialShowList[0].episodeCount)
            binding.addToYourMixItem2Txt.text = String.format("%d Episodes", _interstitial.interstitialShowList[1].episodeCount)
            binding.addToYourMixItem3Txt.text = String.format("%d Episodes", _interstitial.interstitialShowList[2].episodeCount)
        }

        // Runs once, just before the first draw, when the button has been measured.
        OneShotPreDrawListener.add(this) {
            //Set Button Background
            setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, ContextCompat.getColor(context, R.color.app_pink))
        }
    }

    override val interstitial: Interstitial.Favorite
        get() = _interstitial
    override val nextVideBtn: View
        get() = binding.nextVideoBtn

    /**
     * Matches the tapped view's id against each slot. For the matching slot it logs the show title
     * and passes its seriesTitleId with the new state, so tapping an unselected second item sends
     * that show's id with true. interaction fires on every tap, whether the item is liked or
     * unliked.
     */
    fun onLikeChange(liked: Boolean, id: Int) {
        interaction?.invoke()
        if (binding.addToYourMixItem1.id == id) {
            interstitialAddToFavorite(User, interstitial.interstitialShowList[0].title)
            addToFavorite?.invoke(interstitial.interstitialShowList[0].seriesTitleId, liked)
        }
        if (binding.addToYourMixItem2.id == id) {
            interstitialAddToFavorite(User, interstitial.interstitialShowList[1].title)
            addToFavorite?.invoke(interstitial.interstitialShowList[1].seriesTitleId, liked)
        }
        if (binding.addToYourMixItem3.id == id) {
            interstitialAddToFavorite(User, interstitial.interstitialShowList[2].title)
            addToFavorite?.invoke(interstitial.interstitialShowList[2].seriesTitleId, liked)
        }
    }

    /**
     * fav becomes true if any slot is still selected. With items 1 and 3 selected, two analytics
     * calls go out and completed receives null and true. An item toggled on and then off again
     * sends nothing.
     */
    override fun completeInterstitial() {
        var fav = false
        if (binding.addToYourMixItem1.isSelected) {
            fav = true
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList[0].seriesTitleId)
        }
        if (binding.addToYourMixItem2.isSelected) {
            fav = true
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList[1].seriesTitleId)
        }
        if (binding.addToYourMixItem3.isSelected) {
            fav = true
            sendAddToFavoriteAnalytics?.invoke(interstitial.interstitialShowList[2].seriesTitleId)
        }

        completed?.invoke(null, fav)
    }
}
