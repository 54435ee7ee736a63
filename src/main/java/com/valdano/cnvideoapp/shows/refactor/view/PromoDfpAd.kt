/*
 * A DfpAd variant for promo slots that enlarges the ad view to fill its own measured size and adds
 * an uppercase advertisement label at the top end. calculatePreDraw registers a pre-draw listener
 * that waits for a pass with a measured width, scales the ad once and then removes itself.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.remix.generic.DfpAd
import java.util.Locale
import kotlin.math.roundToInt
import timber.log.Timber

class PromoDfpAd(context: Context,_adLoaded: (Boolean)->Unit):DfpAd(context,_adLoaded) {
    override fun calculatePreDraw(config: Config.DisplayAd) {
        val onPreDrawListener = object:ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // Passes that come before layout report width 0; they are skipped and the listener
                // stays registered. Returning true lets drawing proceed in either case.
                if (measuredWidth>0){
                    viewTreeObserver.removeOnPreDrawListener(this)
                    Timber.i("dfp WH = $measuredWidth $measuredHeight config.size = ${config.size}")
                    // The scale is measured pixels over the configured size converted with
                    // DENSITY, floored at 1 so the ad is only enlarged. For example, 1080 px over
                    // DENSITY 3 times width 300 gives 1.2. Each axis is scaled on its own, so the
                    // aspect ratio can change.
                    adView.scaleX = (measuredWidth/ (DENSITY *config.size.width)).coerceAtLeast(1f)
                    adView.scaleY = (measuredHeight/ (DENSITY *config.size.height)).coerceAtLeast(1f)
                    Timber.i("${adView.scaleX} ${adView.scaleY}")
                }
                return true
            }
        }
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun showAdtag(isHorizontal:Boolean) {
        val adTag = TextView(context)
        adTag.text = resources.getString(R.string.advertisement).toUpperCase(Locale.getDefault())
        adTag.gravity = Gravity.END
        adTag.setBackgroundColor(Color.WHITE)
        adTag.setTextColor(Color.BLACK)
        // Height, padding and text size all grow with SCALE, keeping the label in proportion.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (SCALE * 30).roundToInt())
        layoutParams.gravity = Gravity.END or Gravity.TOP
        adTag.layoutParams = layoutParams
        adTag.textSize= 16* SCALE / DENSITY
        adTag.setPadding((SCALE*5).toInt(),(SCALE*5).toInt(),(SCALE*5).toInt(),(SCALE*5).toInt())
        adTag.setFontRes("avenir_demi")
        // The label is added after the existing children, so it is drawn above them.
        addView(adTag)

    }
}
