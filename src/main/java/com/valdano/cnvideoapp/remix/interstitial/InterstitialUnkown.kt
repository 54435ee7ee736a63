/*
 * Builds the interstitial view used for an Interstitial.Unknown value. It inflates its layout into
 * itself, starts the loader's frame animation right away, and styles the next button only when the
 * view is about to be drawn. It exposes the interstitial and the next button through overrides of
 * InterstitialLayout, and completeInterstitial reports through the inherited completed callback.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RemixInterstitialUnknownBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial

class InterstitialUnkown(
    context: Context,
    private val _interstitial: Interstitial.Unknown
) : InterstitialLayout(context) {

    /**
     * attachToParent is true, so the inflated views become children of this layout itself rather
     * than of some other parent.
     */
    private val binding = RemixInterstitialUnknownBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        binding.nextVideoBtnText.setFontRes("avenir_med")

        // start the loader animation
        (binding.interstitialUnknownLoader.drawable as AnimationDrawable).start()

        doOnPreDraw {
            // set the next button background
            setNextBtnBackground(
                binding.nextVideoBtn,
                Color.BLACK,
                resources.getColor(R.color.app_pink)
            )
        }
    }

    override val interstitial: Interstitial.Unknown
        get() = _interstitial

    override val nextVideBtn: View
        get() = binding.nextVideoBtn

    override fun completeInterstitial() {
        // Always passes null and false, and does nothing when no completed callback is set.
        completed?.invoke(null, false)
    }

}
