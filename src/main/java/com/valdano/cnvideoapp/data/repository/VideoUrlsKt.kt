/*
 * Builds request URLs from a base string by appending the auth state and remote-config flags, then
 * sorting and de-duplicating the query. It also adjusts Video models, either by merging saved play
 * progress or by picking one that needs no sign-in.
 */
package com.valdano.cnvideoapp.data.repository

import android.net.Uri
import app.auth.AuthSession
import app.model.ShowVideoCategory
import app.model.StateBasedPlay
import app.model.Video
import com.valdano.cnvideoapp.common.base.ApptimizeConfig

internal fun String.toKey(): String = this

/**
 * Flag values are written in their toString form, for example auth=false. The final step keeps
 * only the first value for each name, so a parameter already in the base string, such as
 * auth=true, wins over the one appended here.
 */
internal fun String.addQueryParams(): String {
    val uri = Uri.parse(this)
        .buildUpon()
        .appendQueryParameter("auth", AuthSession.isAuthenticated.toString())
        .run {
            ApptimizeConfig.run {
                appendQueryParameter("allowstream", allowOnDemandLiveStream.value().toString())
                    .appendQueryParameter("row", showHomeUnlockedEpsiodeAmount.value().toString())
                    .appendQueryParameter("includeall", showAllEpisodesOnShowHomeOnDemand.value().toString())
                    .appendQueryParameter("includeunlocked", prioritizeUnlockedEpisodes.value().toString())
                    .appendQueryParameter("comingsoon", comingSoonEnabled.value().toString())
                    .appendQueryParameter("includeMovieSeries", "true")
            }
        }
        .let { it.distinctQuery() }
        .build()
    return uri.toString()
}

/**
 * Unlike addQueryParams, this neither sorts nor de-duplicates, so an existing origin parameter
 * stays and a second one is added after it.
 */
internal fun String.appendOrigin(origin: String): String {
    val uri = Uri.parse(this)
        .buildUpon()
        .appendQueryParameter("origin", origin)
        .build()
    return uri.toString()
}

// Rebuilds the query with its parameters ordered by name.
private fun Uri.Builder.distinctQuery(): Uri.Builder {
    // queryParameterNames has one entry per name and getQueryParameter returns that name's first
    // value, so a=2&b=1&a=3 becomes a=2&b=1.
    val uri = build()
    return uri.buildUpon()
        .clearQuery()
        .let { builder ->
            uri.queryParameterNames
                .sortedBy { it }
                .forEach { name -> builder.appendQueryParameter(name, uri.getQueryParameter(name)) }
            builder
        }
}

internal fun Video.injectProgress(playProgressList: List<StateBasedPlay>): Video {
    // The first entry whose contentId equals this video's id wins. With no match, progress becomes
    // 0 and isStateBasedPlay is false.
    val stateBasedPlay = playProgressList.firstOrNull { id == it.contentId }

    return copy(
        progress = stateBasedPlay?.playhead ?: 0,
        analyticsProperties = analyticsProperties.copy(isStateBasedPlay = stateBasedPlay != null)
    )
}

private fun ShowVideoCategory.isCollapsible() = collapsibles != null

private fun ShowVideoCategory.firstVideoWithoutAuthOrNull(): Video? =
    if (isCollapsible()) {
        // firstOrNull on the mapped list returns the first collapsible's result. That result is
        // null if that collapsible has a null list or no video without requiresAuth.
        collapsibles
            ?.map { collapsible ->
                collapsible.videos?.firstOrNull { !it.requiresAuth }
            }
            ?.firstOrNull()
    } else {
        videos?.firstOrNull { !it.requiresAuth }
    }
