/*
 * Wraps an ad manager banner in a frame layout with a transparent full-size view stacked over it
 * to catch taps, and optionally an "AD" label along the bottom. A caller passes a load callback at
 * construction, then calls loadAd. loadAd fills placeholder values in the config's targeting
 * params, sends them as AdMob network extras, requests the config's fixed size and registers a
 * one-shot pre-draw task that rescales the ad to the banner's measured size. The listener set in
 * init reports success or failure through adLoaded, and on failure collapses the banner's width.
 * pause, resume and the video accessors pass straight through to the inner ad view.
 */
package com.valdano.cnvideoapp.remix.generic

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import app.model.AppConfig
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

/*** Used to generate an AdManagerAdView  */
open class AdBannerView(context: Context, _adLoaded: (Boolean) -> Unit) : FrameLayout(context) {
    /**
     * Added as the first child in init, so it lies below clickView and any ad label added later.
     */
    protected val adView: AdManagerAdView = AdManagerAdView(context)
    /**
     * Full-size overlay added after adView, so it lies on top and receives touches first; once
     * setClickListener gives it a listener it becomes clickable and consumes taps over the ad.
     */
    private val clickView: View = View(context)
    /**
     * Can be replaced after construction; every load outcome, including a null config, is reported
     * through whatever value it holds at that moment.
     */
    var adLoaded: ((Boolean) -> Unit)?

    /**
     * Return if the ad contains a video view.
     *
     * @return boolean hasVideo
     */
    fun hasVideo(): Boolean {
        return adView.videoController.hasVideoContent()
    }

    var finalWidth = 0
    protected open fun calculatePreDraw(config: AppConfig.DisplayAd2) {
        // Runs the scale task once, just before the next draw, when the banner's measured size is
        // known; the listener then removes itself.
        OneShotPreDrawListener.add(this, ScaleAdRunnable(this, this, config))
    }

    class ScaleAdRunnable(
        private val view: View,
        private val banner: AdBannerView,
        private val config: AppConfig.DisplayAd2
    ) : Runnable {
        override fun run() {
            // The scale is measured pixels over the ad's declared size in pixels, so a banner
            // measured 1200 px wide for a 300 dp ad at density 2 gets scaleX 2.
            banner.adView.scaleX = banner.measuredWidth / (AppUtils.DENSITY * config.size.width)
            banner.adView.scaleY =
                banner.measuredHeight / (AppUtils.DENSITY * config.size.height)
        }
    }

    /**
     * Pause the AdManagerAdView from playing any media elements
     */
    fun pause() {
        adView.pause()
    }

    /**
     * resume the AdManagerAdView.
     */
    fun resume() {
        adView.resume()
    }

    /**
     * Load an Ad defined by the AppConfig
     *
     * @param ad DisplayAd
     */
    fun loadAd(ad: AppConfig.DisplayAd2?, manualImpressions: Boolean, showId: String) {
        // A missing config reports failure at once and sends no request.
        if (ad == null) {
            adLoaded?.invoke(false)
            return
        }
        val adRequest = AdManagerAdRequest.Builder()
        val params = ArrayList<AppConfig.DisplayAdParams>()
        for (param in ad.params) {
            var copy = param
                    // Only the "show" param has its SHOW_ID placeholder replaced with showId, and
                    // only "appvers" gets its APP_VERSION placeholder filled; every other param is
                    // copied unchanged.
                    when (param.key) {
                        "show" -> copy = param.copy(value = param.value.replace("\${SHOW_ID}", showId))
                        "appvers" -> copy = param.copy(value = param.value.replace("\${APP_VERSION}", "4.4.0-20260415-amazon"))
                    }
            params.add(copy)
        }
        // The rewritten list is stored back on the passed config object, so its placeholders are
        // already replaced for any later reader.
        ad.params = params
        val networkExtras = AppUtils.toBundle(ad.params)
        // Added to every request with the value "1", alongside the config params.
        networkExtras.putString("rdp", "1")
        adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, networkExtras)
        val sizes = arrayOf(AdSize(ad.size.width, ad.size.height))
        adView.setAdSizes(*sizes)
        // The unit id is only set while it is still null, so later loads on this view keep the
        // first unit id.
        if (adView.adUnitId == null) adView.adUnitId =
            ad.adUnit.replace("\${SHOW_ID}", showId)
        adView.setManualImpressionsEnabled(manualImpressions)
        adView.loadAd(adRequest.build())
        // Scaling is scheduled right after the request is issued, whether or not the ad has
        // arrived yet.
        calculatePreDraw(ad)
    }

    fun getVideoController(): VideoController {
        return adView.videoController
    }

    fun recordManualImpression() {
        adView.recordManualImpression()
    }

    /**
     * Set a click listener to handel when the user interacts with the displayed ad
     *
     * @param listener Callback
     */
    fun setClickListener(listener: () -> Unit) {
        clickView.setOnClickListener { view: View? -> listener.invoke() }
    }

    /**
     * Add the small "Ad" notation to the displayed ad view
     *
     * @param show boolean
     */
    open fun showAdtag(show: Boolean = true) {
        // Each call adds a new label, placed after clickView so it draws on top of the ad and the
        // tap overlay as a full-width bar at the bottom.
        val adtag = TextView(context)
        adtag.text = "AD"
        adtag.gravity = Gravity.CENTER
        adtag.setBackgroundColor(Color.BLACK)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            (AppUtils.SCALE * 20).roundToInt()
        )
        params.gravity = Gravity.BOTTOM
        adtag.layoutParams = params
        adtag.textSize = 16 * AppUtils.SCALE / AppUtils.DENSITY
        adtag.setTextColor(Color.WHITE)
        AppUtils.setFontRes(adtag, "avenir_demi")
        addView(adtag)
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param _adLoaded Callback
     */
    init {
        this.adLoaded = _adLoaded
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                timber.log.Timber.i("Ad Failed to Load $error")
                // Collapses the banner to zero width and asks for a new layout so the empty slot
                // takes no space.
                layoutParams.width = 0
                requestLayout()
                adLoaded?.invoke(false)
            }

            override fun onAdLoaded() {
                adLoaded?.invoke(true)
            }
        }
        addView(adView)
        clickView.setLayoutParams(
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        addView(clickView)
    }
}
