/*
 * Builds ready-made section links for the parser and helpers that add its query options. Each
 * helper copies the Uri through buildUpon and appends one parameter, so calls chain left to right,
 * and DeepLinkUris exposes the same values under an object name.
 */
package com.valdano.cnvideoapp.top

import android.net.Uri

/**
 * Built once; the query ends up as section, then inapp=true, then smooth=true, e.g.
 * "?section=mix&inapp=true&smooth=true".
 */
val mixUri: Uri = Uri.parse("cartoonnetwork://open?section=mix").appendInApp().appendSmooth()

val navUri: Uri = Uri.parse("cartoonnetwork://open?section=nav").appendInApp().appendSmooth()

val onDemandUri: Uri = Uri.parse("cartoonnetwork://open?section=OnDemand").appendInApp().appendSmooth()

val gameUri: Uri = Uri.parse("cartoonnetwork://open?section=game").appendInApp().appendSmooth()

/**
 * appendQueryParameter adds another copy when the name already exists, and getQueryParameter reads
 * the first, so appending to a link with smooth=false leaves it false.
 */
fun Uri.appendSmooth(): Uri = this
    .buildUpon()
    .appendQueryParameter("smooth", "true")
    .build()

fun Uri.appendInApp(): Uri = this
    .buildUpon()
    .appendQueryParameter("inapp", "true")
    .build()

fun Uri.appendSkipAd(skipAd: Boolean): Uri = this
    .buildUpon()
    .appendQueryParameter("skipAd", skipAd.toString())
    .build()

fun Uri.appendShowId(showId: String): Uri = this
    .buildUpon()
    .appendQueryParameter("series", showId)
    .build()

/** The values and functions above under the names that callers give them: `DeepLinkUris.navUri`, `DeepLinkUris.appendInApp(uri)`. */
object DeepLinkUris {
    // Each getter returns the same top-level Uri every time; gameUri has no counterpart here.
    val mixUri: Uri get() = com.valdano.cnvideoapp.top.mixUri
    val navUri: Uri get() = com.valdano.cnvideoapp.top.navUri
    val onDemandUri: Uri get() = com.valdano.cnvideoapp.top.onDemandUri
    fun appendSmooth(uri: Uri): Uri = uri.appendSmooth()
    fun appendInApp(uri: Uri): Uri = uri.appendInApp()
    fun appendSkipAd(uri: Uri, skipAd: Boolean): Uri = uri.appendSkipAd(skipAd)
    fun appendShowId(uri: Uri, showId: String): Uri = uri.appendShowId(showId)
}
