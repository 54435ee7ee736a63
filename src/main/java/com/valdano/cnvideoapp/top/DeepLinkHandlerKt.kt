/*
 * Builds ready-made cartoonnetwork links for the mix, nav, on-demand and game sections, and adds
 * extensions that append query parameters to a Uri. The four links are built once and always carry
 * inapp=true and smooth=true. DeepLinkHandler reads their host "open" as the action, so they are
 * routed by section.
 */
package com.valdano.cnvideoapp.top

import android.net.Uri

private const val APP_SCHEME = "https"
private const val CN_SCHEME = "cartoonnetwork"
private const val APP_HOST = "www.cartoonnetwork.com"
private val mixUri = Uri.parse("$CN_SCHEME://open?section=mix").appendInApp().appendSmooth()
private val navUri = Uri.parse("$CN_SCHEME://open?section=nav").appendInApp().appendSmooth()
private val onDemandUri = Uri.parse("$CN_SCHEME://open?section=OnDemand").appendInApp().appendSmooth()
private val gameUri = Uri.parse("$CN_SCHEME://open?section=game").appendInApp().appendSmooth()

fun Uri.appendInApp(): Uri {
    // buildUpon returns a new Uri. Calling this again appends a second inapp parameter instead of
    // replacing the first.
    return buildUpon().appendQueryParameter("inapp", "true").build()
}

fun Uri.appendSmooth(): Uri {
    return buildUpon().appendQueryParameter("smooth", "true").build()
}

fun Uri.appendSkipAd(skipAd: Boolean): Uri {
    // Writes "true" or "false", which DeepLinkHandler reads back with toBoolean.
    return buildUpon().appendQueryParameter("skipAd", "${skipAd}").build()
}

fun Uri.appendShowId(showId: String): Uri {
    return buildUpon().appendQueryParameter("series", showId).build()
}

fun getMixUri(): Uri = mixUri
fun getNavUri(): Uri = navUri
fun getOnDemandUri(): Uri = onDemandUri
fun getGameUri(): Uri = gameUri
