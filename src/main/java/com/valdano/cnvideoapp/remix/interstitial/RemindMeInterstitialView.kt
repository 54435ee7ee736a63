/*
 * Builds a reminder interstitial from a ContentItem.Reminder. It sets the reminder text and
 * colour, a poster image sized to the display width, a logo and two buttons. Button backgrounds
 * are applied once, just before the first draw. Tapping the remind-me button reports the item
 * through the inherited onReminderMe callback. It then animates the button away and marks it
 * selected when the animation ends.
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
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixInterstitialReminderBinding
import app.model.ContentItem

class RemindMeInterstitialView(context: Context,
                               private val _interstitial: ContentItem.Reminder)
    : BaseInterstitialView(context) {

    // Bindings
    private val binding = RemixInterstitialReminderBinding.inflate(LayoutInflater.from(context), this, true)

    // lifecycle
    init {
        binding.nextVideoBtnText.setFontRes("avenir_med")
        binding.reminderTxt.setFontRes("tt_norms")
        binding.notificationsOnContainerText.setFontRes("avenir_med")
        binding.remindMeBtnText.setFontRes("avenir_med")

        // Set up the reminder text
        binding.reminderTxt.text = _interstitial.reminderText
        binding.reminderTxt.setTextColor(_interstitial.textColor)

        binding.remindMeBtn.setOnClickListener {
            onRemindeMeClick()
        }

        // Focus the poster image on its top-left corner
        (binding.backgroundImage.hierarchy as GenericDraweeHierarchy).actualImageFocusPoint = PointF(0f, 0f)

        // Pre-load the poster image at the full screen width
        val point = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(point)

        // The context must be an Activity or the cast above throws. getRealMetrics gives the full
        // physical display width, and the same pixel width is passed to both the preload and the
        // display call.
        binding.backgroundImage.preLoadImage(_interstitial.imgUrl, point.widthPixels)
        binding.backgroundImage.setImageUrl(_interstitial.imgUrl, null, point.widthPixels)

        // Load the logo to the logo image
        binding.logo.setImageUrl(_interstitial.logoUrl,
                null,
                resources.getDimensionPixelSize(R.dimen.interstitial_logo_width))

        // Set the button backgrounds once the view is laid out
        OneShotPreDrawListener.add(this) {
            // This block runs once, right before the first draw, when layout has sized the
            // buttons. The remind-me button uses the item's buttonColor and buttonColorDown, while
            // the next button always gets black and the app yellow.
            setReminderBtnBackground(binding.remindMeBtn,
                    _interstitial.buttonColor,
                    _interstitial.buttonColorDown)
            setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, resources.getColor(R.color.cnvideoapp_yellow))
        }
    }

    override fun completeInterstitial() {
        completed?.invoke(null, false)
    }

    override fun getInterstitial(): ContentItem = _interstitial

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    fun onRemindeMeClick() {
        // Once the button is selected, further clicks do nothing. isSelected is only set when the
        // 500 ms animation ends.
        if (!binding.remindMeBtn.isSelected) {
            // The callback, if set, receives the item before the animation starts.
            onReminderMe?.invoke(_interstitial)
            // Shrink the button horizontally towards its right edge, then mark it selected
            binding.remindMeBtn.pivotX = binding.remindMeBtn.measuredWidth.toFloat()

            // Scaling X to 0 over 500 ms with the pivot at the measured width keeps the right edge
            // fixed. For example, a 300 px button collapses toward x = 300 and ends invisible.
            ViewPropertyObjectAnimator.animate(binding.remindMeBtn)
                    .setDuration(500)
                    .scaleX(0f)
                    .withEndAction {
                        binding.remindMeBtn.isSelected = true
                    }.start()
        }
    }
}
