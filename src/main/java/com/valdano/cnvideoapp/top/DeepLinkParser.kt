/*
 * Turns an incoming Intent's link into one pending NavigationTarget that a page claims later.
 * handleIntent unwraps android-app links and drops links that fail the scheme and host check. It
 * reports each accepted link through the callback, then picks a target from the link's host first
 * and its section second. Each option is read from the query string, or else from "name=value"
 * path segments. The target waits in a single field until get is called with a matching page
 * number, peek reads it without clearing it, and each newly handled link overwrites a target not
 * yet claimed.
 */
package com.valdano.cnvideoapp.top

import android.content.Intent
import android.net.Uri
import com.google.android.gms.appindexing.AndroidAppUri
import java.util.Locale

class DeepLinkParser {
    /**
     * Only slot shared between handleIntent, which writes it through set, and peek/get, which read
     * it; null means nothing is waiting.
     */
    private var pendingTarget: NavigationTarget? = null

    fun peek(): NavigationTarget? = pendingTarget

    /**
     * Returns and clears the target only when its pageNumber equals the argument; otherwise
     * returns null and keeps it waiting, e.g. a target with page 2 survives get(1) and is consumed
     * by get(2).
     */
    fun get(pageNumber: Int): NavigationTarget? {
        return pendingTarget?.takeIf { it.pageNumber == pageNumber }
            ?.also { pendingTarget = null }
    }

    private fun set(target: NavigationTarget?) {
        pendingTarget = target
    }

    /**
     * A null link, a link failing isValid or one with no host leaves the pending target unchanged.
     * Any exception, including one thrown by the callback, replaces it with a mix target whose
     * three flags are all false.
     */
    fun handleIntent(intent: Intent?, deepLinkNavigatedAction: (String) -> Unit) {
        try {
            val data = intent?.data
            // An android-app link is replaced by the deep link it wraps; if that is null, handling
            // stops here.
            val uri = when (data?.scheme) {
                "android-app" -> AndroidAppUri.newAndroidAppUri(data).deepLinkUri
                else -> data
            } ?: return

            if (uri.isValid) {
                // For an accepted link this is its host, so a link without a host stops here.
                val action = uri.action ?: return
                val section = uri.section
                val smoothScroll = uri.smoothScroll
                val isInApp = uri.isInApp
                // Runs before the target is chosen, so the callback also sees links that end in
                // the default mix target.
                deepLinkNavigatedAction.invoke(uri.toString())
                // The host is tested before the section, so a link whose host is "nav" opens nav
                // whatever its section says; with host "open" and section=nav, the section
                // decides.
                when {
                    action == "nav" -> set(NavigationTarget.NavTarget(smoothScroll, isInApp))
                    action == "mix" -> set(NavigationTarget.MixTarget(smoothScroll, isInApp, true))
                    section == Section.NavSection -> set(NavigationTarget.NavTarget(smoothScroll, isInApp))
                    section == Section.MixSection -> set(NavigationTarget.MixTarget(smoothScroll, isInApp, true))
                    // An asset target wins when a title or media id is non-empty, then a
                    // subsection target when either value is non-blank, otherwise the main list;
                    // the host is passed on as action only in the first two.
                    section == Section.OnDemandSection -> {
                        val titleId = uri.titleId
                        val mediaId = uri.mediaId
                        if (titleId.isNotEmpty() || mediaId.isNotEmpty()) {
                            set(NavigationTarget.ShowTarget.AssetTarget(
                                smoothScroll,
                                isInApp,
                                uri.seriesId,
                                action,
                                titleId,
                                mediaId,
                                uri.fromRecommended,
                                uri.skipAd))
                        } else if (uri.subSection.isNotBlank() || uri.collection.isNotBlank()) {
                            set(NavigationTarget.ShowTarget.SubSectionTarget(
                                smoothScroll,
                                isInApp,
                                uri.seriesId,
                                action,
                                uri.subSection,
                                uri.collection,
                                uri.fromRecommended,
                                uri.skipAd))
                        } else {
                            set(NavigationTarget.ShowTarget.MainListTarget(
                                smoothScroll,
                                isInApp,
                                uri.seriesId,
                                uri.fromRecommended,
                                uri.skipAd))
                        }
                    }
                    else -> set(NavigationTarget.MixTarget(smoothScroll, isInApp, true))
                }
            }
        } catch (error: Exception) {
            set(NavigationTarget.MixTarget(false, false, false))
        }
    }

    // Section named by the "section" parameter of a link.
    private sealed class Section {
        object DefaultSection : Section()
        object NavSection : Section()
        object MixSection : Section()
        object OnDemandSection : Section()
        /**
         * Has no branch of its own in handleIntent, so like DefaultSection it ends in the mix
         * target.
         */
        object GameSection : Section()
    }

    /**
     * The host of the link, used as its action, for the app's own schemes only.
     */
    private val Uri.action get() = if (scheme == "cartoonnetwork" || scheme == "https") host else null

    /**
     * The query parameter wins over a path segment; only "ondemand" ignores case, so
     * section=OnDemand matches but section=Mix becomes DefaultSection, which still yields a mix
     * target.
     */
    private val Uri.section: Section
        get() {
            val sectionParam = getQueryParameter("section")
                ?: pathSegmentsDecoded.find { it.first.equals("section") }?.second
                ?: ""
            return when {
                sectionParam == "nav" -> Section.NavSection
                sectionParam.lowercase(Locale.ROOT) == "ondemand" -> Section.OnDemandSection
                sectionParam == "mix" -> Section.MixSection
                sectionParam == "game" -> Section.GameSection
                else -> Section.DefaultSection
            }
        }

    private val smoothScrollParamKey = "smooth"

    /**
     * toBoolean is true only for "true" in any case; a present query value such as "1" gives false
     * without trying the path segment.
     */
    private val Uri.smoothScroll: Boolean
        get() = getQueryParameter(smoothScrollParamKey)?.toBoolean()
            ?: pathSegmentsDecoded.find { it.first == smoothScrollParamKey }?.second?.toBoolean()
            ?: false

    private val inAppParamKey = "inapp"

    private val Uri.isInApp: Boolean
        get() = getQueryParameter(inAppParamKey)?.toBoolean()
            ?: pathSegmentsDecoded.find { it.first == inAppParamKey }?.second?.toBoolean()
            ?: false

    private val seriesIdParamKey = "series"

    /**
     * Defaults to "" when neither the query nor a path segment carries the name.
     */
    private val Uri.seriesId: String
        get() = getQueryParameter(seriesIdParamKey)
            ?: pathSegmentsDecoded.find { it.first == seriesIdParamKey }?.second
            ?: ""

    private val subSectionParamKey = "subsection"

    private val Uri.subSection: String
        get() = getQueryParameter(subSectionParamKey)
            ?: pathSegmentsDecoded.find { it.first == subSectionParamKey }?.second
            ?: ""

    private val collectionParamKey = "collection"

    private val Uri.collection: String
        get() = getQueryParameter(collectionParamKey)
            ?: pathSegmentsDecoded.find { it.first == collectionParamKey }?.second
            ?: ""

    private val fromRecommendedParamKey = "fromrec"

    /**
     * Falls back to the value of the "fromrec" path segment when the query parameter is absent.
     */
    private val Uri.fromRecommended: Boolean
        get() = getQueryParameter(fromRecommendedParamKey)?.toBoolean()
            ?: pathSegmentsDecoded.find { it.first == fromRecommendedParamKey }?.second?.toBoolean()
            ?: false

    private val titleIdParamKey = "title"

    private val Uri.titleId: String
        get() = getQueryParameter(titleIdParamKey)
            ?: pathSegmentsDecoded.find { it.first == titleIdParamKey }?.second
            ?: ""

    private val mediaIdParamKey = "media"

    private val Uri.mediaId: String
        get() = getQueryParameter(mediaIdParamKey)
            ?: pathSegmentsDecoded.find { it.first == mediaIdParamKey }?.second
            ?: ""

    private val skipAdParamKey = "skipAd"

    /**
     * Unlike the other options, read from the query only, and an absent parameter means true.
     */
    private val Uri.skipAd: Boolean
        get() = getQueryParameter(skipAdParamKey)?.toBoolean() ?: true

    /**
     * Determines whether the link uses the app scheme or the website's https host.
     *
     * @return True if the link is valid, false otherwise.
     */
    private val Uri.isValid get() = (scheme == "cartoonnetwork") || (scheme == "https" && host == "www.videoapp.example")

    /**
     * Splits each path segment at its first "=": "smooth=true" gives ("smooth","true"), "a=b=c"
     * gives ("a","b=c"), and a segment without "=" pairs with itself, so "series" gives
     * ("series","series").
     */
    private val Uri.pathSegmentsDecoded: List<Pair<String, String>>
        get() = pathSegments.map {
            val name = it.substringBefore("=", it)
            val value = it.substringAfter("=", it)
            Pair(name, value)
        }
}
