/*
 * Serves show lists and on-demand tile lists. Shows load once through a DeferredCache, and like
 * and in-app message status are then added on every call; the liked, whitelist and notification
 * lists are all derived from getShows. The tile path reads the shared Show.currentOnDemandState,
 * stores the new visible URL there, builds categories for that URL and passes them through a fixed
 * chain of state injections. initialize only fills the cache.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.Show
import app.model.Tile
import app.model.User
import app.show.api.ShowService
import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import org.kodein.di.b2_2

internal class ShowRepository : ShowService, b2_2 {
    private val cache: DeferredCache<List<Show>> = DeferredCache()
    private var cachedPlaylist: List<*>? = null

    /**
     * Like and message status are added outside withCache, so they reflect current show states
     * rather than the cached ones.
     */
    override suspend fun getShows(): List<Show> = cache.withCache { loadShows() }
        .let { injectLikeSatus(it, getShowStates()) }
        .let { injectInAppMessageStatus(it) }

    override suspend fun getShowsByLiked(): List<Show> = getShows().sortedWith(LikedFirstComparator())

    override suspend fun getWhitelistShows(): List<Show> = takeWhitelistedShows(getShows())

    override suspend fun getWhitelistShowsByLiked(): List<Show> = getWhitelistShows().sortedWith(LikedFirstSortComparator())

    override suspend fun getShowsWithNotifications(): List<Show> =
        getShows().filter { it.notificationData != null }

    /**
     * The setting is one comma-joined string; with the empty default, split returns one empty
     * element, not an empty list.
     */
    override fun getStoredShowNotificationsLocally(): List<String> =
        getLocalStorage().getString("showNotifyEnabledList", "").split(",")

    override suspend fun initialize() {
        getShows()
    }

    /**
     * Both sides go through addQueryParams, matching how visibleUrl is stored, so the comparison
     * is like for like.
     */
    override suspend fun isShowHomeVisible(): Boolean = (Show.currentOnDemandState.get() as Show.OnDemandState).let {
        it.visibleUrl == addQueryParams(it.show.showUrl)
    }


    override suspend fun getVisibleShowCategories(
        url: String,
        anchorId: String?
    ): List<Tile> = (Show.currentOnDemandState.get() as Show.OnDemandState).run {
        copy(visibleUrl = addQueryParams(url))
    }.let {
        // The shared state is written before categories load, so later calls such as
        // handleVideoListBack read this URL.
        Show.currentOnDemandState.set(it)
        it.visibleUrl to it.show
    }.let { (visibleUrl, show) ->
        getShowCategories(visibleUrl, show)
            .let { injectFocus(it, anchorId) }
    } .let { list ->
        // A focused See More tile loads its own categories; the current list is kept
        list.filterIsInstance<Tile.SeeMoreTile>()
            .firstOrNull { it.focus }
            ?.run { getVisibleShowCategories(this.url).run { list } }
            ?: list
    } .let { list ->
        // A focused collections tile replaces the list with its own categories
        list.filterIsInstance<Tile.CollectionsTile>()
            .firstOrNull { it.focus }
            ?.run { getVisibleShowCategories(this.url) ?: list }
            ?: list
    } .let { injectCollapsibleState(it) }
        .let { injectStateBasedPlay2(it) }
        .let { checkPlayingState(it) }
        .let { injectWatchedStatus(it) }
        .let { injectVideoState(it) }
        .let { injectLikeNotificationState(it) }
        .let { injectAnchorState(it, anchorId) }

    /**
     * If the current categories hold a back button, its URL is loaded and true is returned;
     * otherwise the unchanged list comes back with false.
     */
    override suspend fun handleVideoListBack(): Pair<List<Tile>, Boolean> = (Show.currentOnDemandState.get() as Show.OnDemandState)
        .run { getShowCategories(visibleUrl, show) }
        .let { list ->
            list.filterIsInstance<Tile.BackToAllVideosButton>()
                .firstOrNull()
                ?.url
                ?.let { getVisibleShowCategories(it) to true }
                ?: (list to false)
        }

    override suspend fun markShowStuntModelClicked(url: String, origin: String) {
        // The URL is rewritten for the current user's id before the origin is appended.
        getCnService().markShowStuntModelClicked(
            appendOrigin(url.transformCnUrl(User.currentUser.id), origin)
        )
    }
}
