/*
 * Hosts an ad banner in this layout's second frame and forwards taps on the first frame to
 * videoCompleted. Construction inflates the frames and builds the banner, then loads the current
 * config's "sponsorship" placement. Each readiness report from the banner is stored in adReady
 * before initializeFinished is called with it. Since loading starts during construction, only
 * reports that arrive after a caller assigns initializeFinished reach it.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.remix.generic.AdBannerView
import org.kodein.di.android.closestDI
import org.kodein.di.DIAware
import org.kodein.di.instance

class DfpAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), DIAware {
   var initializeFinished: ((Boolean) -> Unit)? = null

   var videoCompleted: (() -> Unit)? = null

   private var adView: AdBannerView? = null
   override val di by closestDI { context }

   private val binding: com.valdano.cnvideoapp.databinding.FrameGroupBinding = com.valdano.cnvideoapp.databinding.FrameGroupBinding.inflate(android.view.LayoutInflater.from(context), this)

   private val getConfig by instance<CurrentConfigInteractor>()

   // Last readiness reported by the ad banner; pause, resume and impressions only go through when true.
   private var adReady = false

   init {
      AppUtils.setFontRes(binding.label, "avenir_med")
      binding.firstFrame.setOnClickListener { videoCompleted?.invoke() }
      checkForDfpAds { initializeFinished?.invoke(adReady) }
   }

   private fun checkForDfpAds(callback: () -> Unit) {
      // The banner's callback writes adReady before calling back, so initializeFinished always
      // receives the value just reported.
      adView = AdBannerView(context) { ready ->
         adReady = ready
         callback.invoke()
      }
      binding.secondFrame.addView(adView)
      // Takes the first display ad whose placement is "sponsorship". A null current config, a null
      // displayAds list or no match passes null to loadAd.
      adView?.loadAd(getConfig.getCurrentConfig()?.displayAds?.find { it?.placement == "sponsorship" }, true, "")
   }

   /**
    * Like resume and the manual impression, this does nothing until the banner has reported ready.
    */
   fun pause() { if (adReady) adView?.pause() }

   fun recordDfpManualImpression() { if (adReady) adView?.recordManualImpression() }

   fun resume() { if (adReady) adView?.resume() }
}
