/*
 * Shows a looping loader animation as an interstitial for a ContentItem.Unknown, with a next-video
 * button. The constructor inflates the layout into this view, styles the text, starts the
 * animation and defers the button background until the first draw. completeInterstitial reports
 * back through the inherited completed callback.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RemixInterstitialUnknownBinding
import app.model.ContentItem

class AnimatedInterstitialView(context: Context,
                               private val _interstitial: ContentItem.Unknown)
    : BaseInterstitialView(context) {

    // Bindings
    private val binding = RemixInterstitialUnknownBinding.inflate(LayoutInflater.from(context), this, true)

    // lifecycle
    init {
        binding.nextVideoBtnText.setFontRes("avenir_med")
        // The loader's drawable must be an AnimationDrawable or this cast throws. Starting it here
        // means it runs from construction.
        val animation = binding.interstitialUnknownLoader.drawable as AnimationDrawable
        animation.start()

        // Set the next btn
        OneShotPreDrawListener.add(this) {
            setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, resources.getColor(R.color.cnvideoapp_yellow))
        }
    }

    override fun completeInterstitial() {
        // With no completed callback set, this does nothing.
        completed?.invoke(null, false)
    }

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    override fun getInterstitial(): ContentItem.Unknown = _interstitial
}
