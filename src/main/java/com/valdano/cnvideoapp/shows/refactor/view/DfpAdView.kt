/*
 * Hosts a banner ad in the AdBannerView base and, once this view has a measured width, scales the
 * inner ad view up to fill it. It can also add an uppercase ad label in the top-end corner.
 * calculatePreDraw installs a one-shot pre-draw listener. showAdtag builds the label only on the
 * first request to show it and afterwards just toggles its visibility.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.remix.generic.AdBannerView
import java.util.Locale
import kotlin.math.roundToInt
import app.model.AppConfig
import timber.log.Timber

class DfpAdView: AdBannerView {

    constructor(context: Context, _adLoaded: (Boolean) -> Unit) : super(context, _adLoaded)

    override fun calculatePreDraw( config: AppConfig.DisplayAd2) {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (measuredWidth > 0) {
                    // Removing the listener once a width is known makes the scaling run exactly
                    // once; while the width is still 0 the listener stays attached and retries on
                    // the next pre-draw.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    Timber.i("dfp WH = " + measuredWidth + " " + measuredHeight + " config.size = " + config.size)
                    // Scale is measured pixels over density times the configured size, floored at
                    // 1 so the ad is only enlarged. For example, 1080 px wide at density 3 with
                    // width 320 gives 1080/960 = 1.125.
                    adView.scaleX = (measuredWidth / (AppUtils.DENSITY * config.size.width)).coerceAtLeast(1f)
                    adView.scaleY = (measuredHeight / (AppUtils.DENSITY * config.size.height)).coerceAtLeast(1f)
                    Timber.i(adView.scaleX.toString() + " " + adView.scaleY)
                }
                // Returning true in both branches lets the current frame draw instead of
                // cancelling it.
                return true
            }
        })
    }

    private var adTag: TextView? = null

    override fun showAdtag( showTag: Boolean) {
        adTag?.visibility = if (showTag) VISIBLE else GONE
        // Continues only when the label should show and has not been built yet, so the label is
        // added at most once.
        if (!showTag || adTag != null) return
        val textView = TextView(context)
        adTag = textView
        textView.text = resources.getString(R.string.ad_text).uppercase(Locale.getDefault())
        textView.gravity = Gravity.END
        textView.setBackgroundColor(-0x1)
        textView.setTextColor(-0x1000000)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (30 * AppUtils.SCALE).roundToInt())
        params.gravity = Gravity.TOP or Gravity.END
        textView.layoutParams = params
        // Divided by DENSITY because this setter reads the value in scaled-pixel units.
        textView.textSize = 16 * AppUtils.SCALE / AppUtils.DENSITY
        val padding = (5 * AppUtils.SCALE).toInt()
        textView.setPadding(padding, padding, padding, padding)
        AppUtils.setFontRes(textView, "avenir_demi")
        addView(textView)
    }
}
