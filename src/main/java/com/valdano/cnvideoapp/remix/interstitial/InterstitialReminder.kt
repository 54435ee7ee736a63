/*
 * Builds the reminder variant of the interstitial by inflating its binding into itself. It sets
 * fonts, text and color from the Interstitial.Reminder, loads the background and logo images, and
 * applies the button backgrounds on the first pre-draw pass. Tapping the remind-me button sends a
 * breadcrumb and the onReminderMe callback, collapses the button toward its right edge, and marks
 * it selected so later taps do nothing. Finishing reports no next video and isAutoTrack false.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.doOnPreDraw

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialRemindMe
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.databinding.RemixInterstitialReminderBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial

class InterstitialReminder(context: Context, private val _interstitial: Interstitial.Reminder) :
    InterstitialLayout(context) {

    /**
     * Passing true attaches the inflated views as children of this layout during construction.
     * That happens before the base class's pre-draw block reads nextVideBtn.
     */
    private val binding = RemixInterstitialReminderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.nextVideoBtnText.setFontRes("avenir_med")
        binding.reminderTxt.setFontRes("tt_norms")
        binding.notificationsOnContainerText.setFontRes("avenir_med")
        binding.remindMeBtnText.setFontRes("avenir_med")
        binding.reminderTxt.text = _interstitial.reminderText

        binding.reminderTxt.setTextColor(_interstitial.textColor)

        binding.remindMeBtn.setOnClickListener { onRemindeMeClick() }

        // Places the focus point at the top-left corner, so any focus-based crop keeps that
        // corner.
        binding.backgroundImage.hierarchy.setActualImageFocusPoint(PointF(0f, 0f))
        val displaymetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getRealMetrics(displaymetrics)
        preLoadImage(binding.backgroundImage,_interstitial.imgUrl, displaymetrics.widthPixels)
        binding.backgroundImage.setImageUrl(_interstitial.imgUrl, null, displaymetrics.widthPixels)
        binding.logo.setImageUrl(_interstitial.logoUrl, null, resources.getDimensionPixelSize(R.dimen.interstitial_logo_width))
        // The backgrounds are set on the first pre-draw pass, not right away.
        doOnPreDraw {
            setReminderBtnBackground(binding.remindMeBtn, _interstitial.buttonColor, _interstitial.buttonColorDown)
            setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, this.getResources().getColor(R.color.app_pink))
        }
    }

    override val nextVideBtn: View
        get() = binding.nextVideoBtn

    override val interstitial: Interstitial
        get() = _interstitial

    override fun completeInterstitial() {
        // The reminder never chooses a next video, so the host receives null and false.
        completed?.invoke(null, false)
    }

    fun onRemindeMeClick() {
        // The selected flag is set only when the collapse animation ends, and it is what makes
        // this check skip later taps.
        if (!binding.remindMeBtn.isSelected) {
            interstitialRemindMe(Breadcrumb.User, interstitial.seriesTitleId)
            onReminderMe?.invoke(_interstitial)
            // Moving the pivot to the right edge makes scaleX go toward 0 by shrinking the button
            // into its right side.
            binding.remindMeBtn.pivotX = binding.remindMeBtn.measuredWidth.toFloat()
            ViewPropertyObjectAnimator.animate(binding.remindMeBtn)
                .setDuration(500)
                .scaleX(0f)
                .withEndAction {
                    binding.remindMeBtn.isSelected = true
                }
                .start()
        }
    }

}
