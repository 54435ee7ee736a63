/*
 * Turns an incoming deep-link Uri into a navigation Bundle and hands it to an EventConsumer.
 * navigateIfDeepLinked unwraps android-app Uris and checks the scheme. It then reads the host as
 * an action, and reads a section plus ids from query parameters or from key=value path segments.
 * It logs the Uri to analytics and picks the nav, mix or show page. The on-demand case looks the
 * show up on scope, and ShowObserver builds the final Bundle or falls back to the mix page.
 */
package com.valdano.cnvideoapp.navigation

import android.app.Application
import android.net.Uri
import android.os.Bundle
import callbacks.EventConsumer
import com.google.android.gms.appindexing.AndroidAppUri
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.PlaybackSource
import io.reactivex.observers.DisposableSingleObserver
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.model.AnalyticsPage
import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class DeepLinkNavigator(override val di: DI) : DIAware {

    /**
     * A Section only steers routing when the host is neither "nav" nor "mix".
     */
    private sealed class Section {
        object OnDemandSection : Section()
        object DefaultSection : Section()
        object NavSection : Section()
        object MixSection : Section()
    }

    private val context: Application by instance()
    private val getShowById: GetShowById by instance()
    private val sentAnalytics: SentAnalytics by instance()

    /**
     * Show lookups are launched here, so in the on-demand case the consumer receives its Bundle
     * after navigateIfDeepLinked has returned.
     */
    private val scope = MainScope()

    fun navigateIfDeepLinked(uri: Uri?, consumer: EventConsumer<Bundle>) {
        try {
            var validUri = uri

            // After unwrapping, the inner deep-link Uri is what gets validated and parsed. A
            // parsing exception lands in the catch below.
            if (uri?.scheme == "android-app") {
                validUri = AndroidAppUri.newAndroidAppUri(uri).deepLinkUri
            }

            if (validUri == null || !isValid(validUri)) {
                navigateToMixPage(consumer)
            } else {
                val action = action(validUri)

                // action is null for every scheme except cartoonnetwork, so an android-app Uri
                // that passes isValid still ends up on the plain mix page.
                if (action == null) {
                    navigateToMixPage(consumer)
                } else {
                    val section = section(validUri)

                    // Analytics is sent only for Uris that have a non-null action, and before any
                    // routing happens.
                    sentAnalytics.sent(AnalyticsPage.UrlPage(validUri.toString()))

                    when {
                        action == "nav" -> navigateToNavPage(consumer)
                        action == "mix" -> navigateToMixPageFromDeeplink(consumer)
                        else -> when (section) {
                            Section.NavSection -> navigateToNavPage(consumer)
                            Section.MixSection -> navigateToMixPageFromDeeplink(consumer)
                            Section.OnDemandSection -> {
                                val titleId = titleId(validUri)
                                val mediaId = mediaId(validUri)

                                // Title or media ids take precedence over subsection and
                                // collection. For example, ?section=ondemand&title=t1&subsection=s
                                // yields an Asset with the host as its action. With none of these
                                // set, the main list is used.
                                val playbackSource = when {
                                    titleId.isNotEmpty() || mediaId.isNotEmpty() ->
                                        PlaybackSource.Asset(
                                            action,
                                            titleId,
                                            mediaId,
                                            fromRecommended(validUri)
                                        )
                                    subSection(validUri).isNotBlank() || collection(validUri).isNotBlank() ->
                                        PlaybackSource.SubSection(
                                            action,
                                            subSection(validUri),
                                            collection(validUri),
                                            fromRecommended(validUri)
                                        )
                                    else -> PlaybackSource.MainList(fromRecommended(validUri))
                                }

                                navigateToShowsPage(
                                    seriesId(validUri),
                                    playbackSource,
                                    consumer
                                )
                            }
                            else -> navigateToMixPageFromDeeplink(consumer)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown synchronously, including those from consumer.accept, fall back to
            // the non-deeplink mix page. Failures inside the launched lookup do not reach this
            // catch.
            navigateToMixPage(consumer)
        }
    }

    private fun isValid(uri: Uri) =
        when {
            uri.scheme == "cartoonnetwork" -> true
            uri.scheme == "android-app" && uri.host == "com.valdano.cnvideoapp" -> true
            else -> false
        }

    private fun subSection(uri: Uri) =
        uri.getQueryParameter("subsection")
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "subsection" }?.second
            ?: ""

    private fun collection(uri: Uri) =
        uri.getQueryParameter("collection")
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "collection" }?.second
            ?: ""

    private fun mediaId(uri: Uri) =
        uri.getQueryParameter("media")
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "media" }?.second
            ?: ""

    /**
     * toBoolean is true only for "true", ignoring case, so "1" gives false. A present query value
     * never falls back to the path segment.
     */
    private fun fromRecommended(uri: Uri) =
        uri.getQueryParameter("fromrec")?.toBoolean()
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "fromrec" }?.second?.toBoolean()
            ?: false

    private fun section(uri: Uri): Section {
        var section = uri.getQueryParameter("section")

        if (section == null) {
            section = getPathSegmentsDecoded(uri).firstOrNull { it.first == "section" }?.second ?: ""
        }

        return when {
            section == "nav" -> Section.NavSection
            // Only "ondemand" is compared ignoring case. "NAV" or "Mix" become DefaultSection,
            // which routes to the deeplink mix page.
            section.lowercase(Locale.ROOT) == "ondemand" -> Section.OnDemandSection
            section == "mix" -> Section.MixSection
            else -> Section.DefaultSection
        }
    }

    private fun seriesId(uri: Uri) =
        uri.getQueryParameter("series")
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "series" }?.second
            ?: ""

    private fun titleId(uri: Uri) =
        uri.getQueryParameter("title")
            ?: getPathSegmentsDecoded(uri).firstOrNull { it.first == "title" }?.second
            ?: ""

    /**
     * The host acts as the action only under the cartoonnetwork scheme.
     */
    private fun action(uri: Uri): String? {
        return when {
            uri.scheme == "cartoonnetwork" -> uri.host
            else -> null
        }
    }

    // Splits each path segment of the form "key=value" into a key/value pair
    private fun getPathSegmentsDecoded(uri: Uri): List<Pair<String, String>> {
        // A segment without "=" maps to itself on both sides, so "shows" becomes
        // ("shows","shows"). Only the first "=" splits, so "a=b=c" becomes ("a","b=c").
        return uri.pathSegments.map {
            Pair(it.substringBefore("="), it.substringAfter("="))
        }
    }

    private fun navigateToNavPage(
        consumeNavigationEvent: EventConsumer<Bundle>
    ) {
        // The nav page is flagged as a deeplink, with animation and intro turned off.
        val arguments = Bundle().apply {
            putString("actionIntent", "navPageEvent")
            putBoolean("isDeeplink", true)
            putBoolean("doAnimation", false)
            putBoolean("startIntro", false)
        }

        consumeNavigationEvent.accept(arguments)
    }

    private fun navigateToMixPage(
        consumeNavigationEvent: EventConsumer<Bundle>
    ) {
        // This is the fallback Bundle. It has no isDeeplink key and has animation and intro on,
        // which is what separates it from navigateToMixPageFromDeeplink.
        val arguments = Bundle().apply {
            putString("actionIntent", "mixPageEvent")
            putBoolean("doAnimation", true)
            putBoolean("startIntro", true)
        }

        consumeNavigationEvent.accept(arguments)
    }

    private fun navigateToMixPageFromDeeplink(
        consumeNavigationEvent: EventConsumer<Bundle>
    ) {
        val arguments = Bundle().apply {
            putBoolean("isDeeplink", true)
            putString("actionIntent", "mixPageEvent")
            putBoolean("doAnimation", false)
            putBoolean("startIntro", false)
        }

        consumeNavigationEvent.accept(arguments)
    }

    private fun navigateToShowsPage(
        showId: String,
        startUpSection: PlaybackSource,
        consumeNavigationEvent: EventConsumer<Bundle>
    ) {
        // showId may be "" when no series is given, and it is still passed to the lookup. The
        // outcome is forwarded by hand to a ShowObserver, which is never subscribed to a Single.
        scope.launch {
            val observer = ShowObserver(startUpSection, consumeNavigationEvent)
            getShowById.execute(showId).onSuccess { observer.onSuccess(it) }.onFailure { observer.onError(it) }
        }
    }

    /**
     * The class is inner so that onError can reach navigateToMixPage on the enclosing navigator.
     */
    private inner class ShowObserver(
        private val startUpSection: PlaybackSource,
        private val consumer: EventConsumer<Bundle>
    ) : DisposableSingleObserver<Show>() {
        override fun onSuccess(show: Show) {
            val arguments = Bundle().apply {
                putString("actionIntent", "showPageEvent")
                putString("showName", show.name)
                putString("showId", show.id)
                // The PlaybackSource chosen in navigateIfDeepLinked travels to the show page as a
                // Parcelable.
                putParcelable("startupSection", startUpSection)
                putBoolean("doAnimation", false)
                putBoolean("startIntro", false)
                putBoolean("isDeeplink", true)
            }

            consumer.accept(arguments)
        }

        override fun onError(cause: Throwable) {
            // A failed show lookup gives the same non-deeplink mix Bundle as an invalid Uri.
            navigateToMixPage(consumer)
        }
    }
}
