/*
 * Keeps one interstitial ad loaded for showing: a load starts at construction, and another starts
 * whenever the ad is closed or shown before it was ready.
 */
package com.valdano.cnvideoapp.generic.dfp

import android.content.Context
import android.os.Bundle

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd

class InterstitialAd(context: Context, val adUnitId: String, val params: Bundle) {
    private val ad: PublisherInterstitialAd = PublisherInterstitialAd(context)

    init {
        // Reloading on close keeps a fresh ad ready for the next show() call.
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                requestNewInterstitial()
            }
        }
        ad.adUnitId = adUnitId
        requestNewInterstitial()
    }

    fun show() {
        if (ad.isLoaded) {
            ad.show()
        } else {
            // Nothing is shown this time; a later call can show the ad this request loads.
            requestNewInterstitial()
        }
    }

    private fun requestNewInterstitial() {
        val builder = PublisherAdRequest.Builder()
        // apply writes the key into the caller's own params Bundle, which every request reuses.
        val extras = params.apply { putString("rdp", "1") }
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        builder.tagForChildDirectedTreatment(true)
        ad.loadAd(builder.build())
    }
}
