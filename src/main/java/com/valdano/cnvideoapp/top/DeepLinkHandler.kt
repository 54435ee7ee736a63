/*
 * Turns a launch or in-app Intent's URI into at most one pending DeepLink, held until a page asks
 * for it. handleIntent parses the link and stores it, and get hands it over once to the page whose
 * position matches. Each parameter is read from the query string first and then from path segments
 * written as key=value. The host and the section parameter together choose which DeepLink variant
 * is built.
 */
package com.valdano.cnvideoapp.top

import android.content.Intent
import android.net.Uri
import com.google.android.gms.appindexing.AndroidAppUri

class DeepLinkHandler {
    /**
     * Holds at most one pending link. Each stored link replaces the previous one, and get clears
     * it.
     */
    private var deepLink: DeepLink? = null

    /**
     * Used only when the host is neither nav nor mix, since those hosts return before the section
     * is checked.
     */
    private sealed class Section {
        object OnDemand: Section()
        object Nav: Section()
        object Mix: Section()
        object Game: Section()
        object Default: Section()
    }
    
    private fun set(dl: DeepLink) {
        deepLink = dl
    }
    
    /**
     * Returns and clears the link only for a matching page. For a pending link with pageNumber 2,
     * get(1) returns null and keeps it. apply returns the old object after the property has been
     * nulled.
     */
    fun get(pagePosition: Int): DeepLink? {
        return if (deepLink?.pageNumber == pagePosition) {
            deepLink.apply { deepLink = null }
        } else null
    }

    /**
     * Unlike get, this leaves the pending link in place.
     */
    fun peek(): DeepLink? {
        return deepLink
    }

    fun handleIntent(
        intent: Intent?,
        deepLinkNavigatedAction: (String) -> Unit
    ) {
        // Any exception thrown while parsing stores a Mix link with every flag false in place of
        // the partial result.
        try {
            var uri: Uri? = intent?.data
            // An android-app URI is unwrapped to the deep link it carries before validation.
            if(uri?.scheme == "android-app"){
                uri = AndroidAppUri.newAndroidAppUri(uri).deepLinkUri
            }
            // For an absent or invalid URI, the method returns without calling the callback and
            // without changing the pending link.
            if (uri == null || !isValid(uri)) {
                return
            }
            val action = this.action(uri) ?: return
            val section = section(uri)
            val smooth = smoothScroll(uri)
            val isInApp = isInApp(uri)
            // The callback runs for every valid URI with a host, before the link is stored, even
            // when the section later falls to Default.
            deepLinkNavigatedAction(uri.toString())

            if(action == "nav") {
                set(DeepLink.Nav(smooth, isInApp))
                return
            }

            if(action == "mix") {
                set(DeepLink.Mix(smooth, isInApp, true))
                return
            }

            when (section) {
                Section.Nav -> {
                    set(DeepLink.Nav(smooth, isInApp))
                }
                Section.Mix -> {
                    set(DeepLink.Mix(smooth, isInApp, true))
                }
                // Game ignores the parsed smooth and inapp values and always passes true, true.
                Section.Game -> {
                    set(DeepLink.Game(true, true))
                }
                Section.OnDemand -> {
                    val titleId = titleId(uri)
                    val mediaId = mediaId(uri)
                    if (titleId.isEmpty() && mediaId.isEmpty()) {
                        if (subSection(uri).isNotBlank() || collection(uri).isNotBlank()) {
                            set(DeepLink.OnDemand.SubSection(
                                smooth,
                                isInApp,
                                seriesId(uri),
                                action,
                                subSection(uri),
                                collection(uri),
                                fromRecommended(uri),
                                skipAd(uri)
                            ))
                        } else {
                            set(DeepLink.OnDemand.MainList(
                                smooth,
                                isInApp,
                                seriesId(uri),
                                fromRecommended(uri),
                                skipAd(uri)
                            ))
                        }
                    } else {
                        set(DeepLink.OnDemand.Asset(
                            smooth,
                            isInApp,
                            seriesId(uri),
                            action,
                            titleId,
                            mediaId,
                            fromRecommended(uri),
                            skipAd(uri)
                        ))
                    }
                }
                else -> set(DeepLink.Mix(smooth, isInApp, true))
            }
        } catch (e: Exception) {
            set(DeepLink.Mix(false, false, false))
        }
    }



    private fun isValid(uri: Uri): Boolean = uri.scheme == "cartoonnetwork" || (uri.scheme == "https" && uri.host == "www.cartoonnetwork.com")

    private fun action(uri: Uri): String? =  if (uri.scheme == "cartoonnetwork" || uri.scheme == "https")  uri.host else null

    private fun section(uri: Uri): Section {
        val param =
            uri.getQueryParameter("section") ?: uri.pathSegmentsDecoded.find { it.first == "section" }?.second ?: ""
        // Only "ondemand" is matched ignoring case, so "OnDemand" works but "Nav" or "MIX" fall to
        // Default.
        return if (param == "nav") {
            Section.Nav
        } else {
            when {
                param.lowercase() == "ondemand" -> Section.OnDemand
                param == "mix" -> Section.Mix
                param == "game" -> Section.Game
                else -> Section.Default
            }
        }
    }

    private fun isInApp(uri: Uri): Boolean {
        // toBoolean is true only for "true" in any case. A present query value wins even if false,
        // so ?inapp=yes gives false without checking path segments.
        return uri.getQueryParameter("inapp")?.toBoolean()
            ?: (uri.pathSegmentsDecoded.find { it.first == "inapp" }?.second?.toBoolean() ?: false)
    }

    private fun smoothScroll (uri: Uri): Boolean {
        return uri.getQueryParameter("smooth")?.toBoolean()
            ?: (uri.pathSegmentsDecoded.find { it.first == "smooth" }?.second?.toBoolean() ?: false)
    }

    private fun seriesId(uri: Uri): String {
        return uri.getQueryParameter("series")
            ?: uri.pathSegmentsDecoded.find { it.first == "series" }?.second
            ?: ""
    }

    private fun subSection(uri: Uri): String {
        return uri.getQueryParameter("subsection")
            ?: uri.pathSegmentsDecoded.find { it.first == "subsection" }?.second
            ?: ""
    }

    private fun collection(uri: Uri): String {
        return uri.getQueryParameter("collection")
            ?: uri.pathSegmentsDecoded.find { it.first == "collection" }?.second
            ?: ""
    }

    private fun titleId(uri: Uri): String {
        return uri.getQueryParameter("title")
            ?: uri.pathSegmentsDecoded.find { it.first == "title" }?.second
            ?: ""
    }

    private fun mediaId(uri: Uri): String {
        return uri.getQueryParameter("media")
            ?: uri.pathSegmentsDecoded.find { it.first == "media" }?.second
            ?: ""
    }

    private fun fromRecommended(uri: Uri): Boolean {
        return uri.getQueryParameter("fromrec")?.toBoolean()
            ?: (uri.pathSegmentsDecoded.find { it.first == "fromrec" }?.second?.toBoolean() ?: false)
    }

    /**
     * Read only from the query and defaults to true, unlike the other flags, which also read path
     * segments and default to false.
     */
    private fun skipAd(uri: Uri): Boolean {
        return uri.getQueryParameter("skipAd")?.toBoolean()
            ?: true
    }

    /**
     * Each segment splits at its first "=": "series=abc" gives ("series","abc") and "a=b=c" gives
     * ("a","b=c"). A segment without "=" becomes (seg, seg).
     */
    private val Uri.pathSegmentsDecoded: List<Pair<String, String>>
        get() =
            pathSegments.map {
                Pair(
                    it.substringBefore("=", missingDelimiterValue = it),
                    it.substringAfter("=", missingDelimiterValue = it)
                )
            }
}
