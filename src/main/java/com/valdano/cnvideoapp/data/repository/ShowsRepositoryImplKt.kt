/*
 * Extension helpers that decorate content URLs with query parameters and adjust show and video
 * entities. addQueryParams reads the authentication status and several feature flags each time it
 * is called. It appends them as query parameters, then passes the builder through distinctQuery so
 * each parameter name appears once, sorted by name. injectProgress matches a video against
 * playback states by content id and returns a copy carrying the playhead.
 */
package com.valdano.cnvideoapp.data.repository

import android.net.Uri
import com.valdano.cnvideoapp.common.base.ApptimizeManager
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus

/**
 * appendQueryParameter adds rather than replaces, so a URL that already has an origin parameter
 * ends up with both values.
 */
internal fun String.appendOrigin(origin: String): String {
    return Uri.parse(this).buildUpon().appendQueryParameter("origin", origin).build().toString()
}

fun String.addQueryParams(): String {
    val authStatus = AuthenticationStatus.isAuthenticated
    val allowOnDemandLive = ApptimizeManager.allowOnDemandLiveStream.value()
    val showHomeRows = ApptimizeManager.showHomeUnlockedEpsiodeAmount.value()
    val showAllEpisodes = ApptimizeManager.showAllEpisodesOnShowHomeOnDemand.value()
    val unlockedFirst = ApptimizeManager.prioritizeUnlockedEpisodes.value()
    val comingSoon = ApptimizeManager.comingSoonEnabled.value()

    // distinctQuery keeps only the first value of each name, so a parameter already present in the
    // incoming URL (for example auth=false) wins over the value appended here.
    return Uri.parse(this).buildUpon()
            .appendQueryParameter("auth", authStatus.toString())
            .appendQueryParameter("allowstream", allowOnDemandLive.toString())
            .appendQueryParameter("row", showHomeRows.toInt().toString())
            .appendQueryParameter("includeall", showAllEpisodes.toString())
            .appendQueryParameter("includeunlocked", unlockedFirst.toString())
            .appendQueryParameter("comingsoon", comingSoon.toString())
            .appendQueryParameter("includeMovieSeries", "true")
            .distinctQuery().build().toString()
}

// Rebuilds the query with each parameter name once, ordered by name
private fun Uri.Builder.distinctQuery() : Uri.Builder {
    // The builder is built once so its parsed query can be read; clearQuery keeps the scheme, path
    // and fragment. For example, "?b=2&a=1&b=3" becomes "?a=1&b=2".
    val distinctUri = build()
    val builder = distinctUri.buildUpon().clearQuery()
    for (parameter in distinctUri.queryParameterNames.sorted()) {
        builder.appendQueryParameter(parameter, distinctUri.getQueryParameter(parameter))
    }
    return builder
}

/**
 * Identity mapping: the receiver is returned unchanged.
 */
internal fun String.toKey(): String {
    return this
}

/**
 * An empty but non-null collapsibles list still counts as collapsible.
 */
private fun ShowVideoCategory.isCollapsible(): Boolean {
    return this.collapsibles != null
}

/**
 * For collapsible categories each group maps to its first video not requiring auth (or null), and
 * the first mapped entry is returned, which is the first group's result. An empty collapsibles
 * list gives null.
 */
private fun ShowVideoCategory.firstVideoWithoutAuthOrNull(): Video? {
    return if (isCollapsible()) {
        collapsibles
                ?.map { collapsible -> collapsible.videos?.firstOrNull { !it.requiresAuth } }
                ?.firstOrNull()
    } else {
        videos
                ?.firstOrNull { !it.requiresAuth }
    }
}

/**
 * The first state whose contentId equals the video id is used. With no match, progress becomes 0
 * and hasStateBasedPlay false. The receiver itself is not modified.
 */
internal fun Video.injectProgress(stateBasedPlayList: List<StateBasedPlay>): Video {
    val stateBasedPlay = stateBasedPlayList.firstOrNull { id == it.contentId }
    return copy(progress = stateBasedPlay?.playhead ?: 0, analyticsProperties = analyticsProperties.copy(hasStateBasedPlay = (stateBasedPlay != null)))
}
