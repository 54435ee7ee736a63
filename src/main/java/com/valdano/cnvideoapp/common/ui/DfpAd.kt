package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.valdano.cnvideoapp.domain.entities.Config

/**
 * A DFP display ad as a view (the TV's billboard, fragment_billboard_ad): it loads one display ad
 * of the config into the ad view it holds and tells the handler given to [setAdLoaded] whether an
 * ad came. Written from its callers, the way generic/dfp/DfpAdManager requests its ads.
 */
class DfpAd @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adView = AdManagerAdView(context).also { addView(it) }
    private var adLoaded: ((Boolean) -> Unit)? = null

    fun setAdLoaded(adLoaded: (Boolean) -> Unit) {
        this.adLoaded = adLoaded
    }

    /**
     * Without a display ad nothing is requested and the handler hears "not loaded" on the main
     * thread's next turn, as it hears a failed load (the caller's view is set up by then). The ad's params go to the request with ${SHOW_ID} and ${APP_VERSION} filled in.
     */
    fun loadAd(displayAd: Config.DisplayAd?, manualImpressions: Boolean, showId: String, appVersion: String) {
        if (displayAd == null) {
            android.os.Handler(android.os.Looper.getMainLooper()).post { adLoaded?.invoke(false) }
            return
        }
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adLoaded?.invoke(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adLoaded?.invoke(false)
            }
        }
        val params = Bundle()
        displayAd.params.forEach {
            params.putString(it.key, it.value.replace("\${SHOW_ID}", showId).replace("\${APP_VERSION}", appVersion))
        }
        adView.adUnitId = displayAd.adUnit.replace("\${SHOW_ID}", showId)
        adView.setAdSizes(AdSize(displayAd.size.width, displayAd.size.height))
        adView.setManualImpressionsEnabled(manualImpressions)
        adView.loadAd(AdManagerAdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, params).build())
    }
}
