/*
 * Fetches the show list and per-show category feeds from the remote service and maps them into
 * show, category and tile models. Each request URL first passes through a chain of A/B-test query
 * modifiers. loadShows keeps its result in cachedPlaylist, and clears it when the request fails. A
 * category feed is fetched, mapped with the show's category, handed to buildPlaylist and
 * asyncPreLoadShowCategories, then turned into tiles by a mapper chosen by isBingeShow.
 * preloadFeeds fills the shared collapsibleGroup and episodeGroup, and show states are held in
 * memory and mirrored to local storage.
 */
package com.valdano.cnvideoapp.data.repository

import app.service.ApiService as CnService
import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.common.base.abTestShowAllEpisodesOnShowHomeOnDemand
import com.valdano.cnvideoapp.common.base.abTestShowHomeUnlockedEpsiodeAmount
import com.valdano.cnvideoapp.common.base.abTestTooltipEnabled
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowVideoCatergoryMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.feed.mapper.ContentFeedMappers
import app.feed.mapper.ShowFeedMappers
import java.net.URI
import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.ShowVideoCategory.Type.COLLAPSIBLE
import app.model.ShowVideoCategory.Type.EPISODE
import app.model.ShowVideoCategory.Type.FEATURED_GROUP
import app.model.ShowVideoCategory.Type.MINISODE
import app.model.ShowVideoCategory.Type.MOVIES
import app.model.Tile
import app.model.User
import app.model.Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.valdano.cnvideoapp.data.platform.LocalStorage

class ShowsRepository(kodein: DI) : ShowService, DIAware {

    override val di: DI = kodein


    private val localStorage by di.instance<LocalStorage>()
    private val configRepo by di.instance<ConfigStore>()
    private val userRepo by di.instance<UserRepository>()
    private val cnService by di.instance<CnService>()
    private val mapper by di.instance<ShowsDataMapper>()
    private val authManager:AuthKeyProvider by di.instance<AuthKeyProvider>()

    /**
     * Holds the last successful loadShows result, and is set to null after a failed load.
     */
    private var cachedPlaylist: List<Show>? = null
    private var showStates: List<ShowState>? = null

    /**
     * Filled by preloadFeeds from collapsible rows or, when there are none, from movie rows; each
     * fill replaces the previous value.
     */
    private var collapsibleGroup: CategoryLoadState? = null
    private var episodeGroup: CategoryLoadState? = null

    private suspend fun loadShowCategories(
        showUrl: String,
        loadEpisodesOrDiscoverd: Boolean
    ): List<ShowVideoCategory> {
        val delimiter: String = if (URI(showUrl).query.isNullOrEmpty()) "?" else "&"
        val baseUrl = "$showUrl${delimiter}auth=$loadEpisodesOrDiscoverd"
            .abTestAllowOnDemandLiveStream()
            .abTestShowHomeUnlockedEpsiodeAmount()
            .abTestShowAllEpisodesOnShowHomeOnDemand()
        // Each feed item is mapped on its own, without the show category that
        // loadShowCategoriesFeed passes to its mapper.
        return cnService.getShowFeed(baseUrl).map { item -> ShowVideoCatergoryMapper.transform(item) }
    }

    private suspend fun loadShowCategoriesFeed(showUrl: String, show: Show): List<Tile> {
        val baseUrl = showUrl.addQueryParams()

        val items: List<ShowVideoCategory> =
            ShowVideoCatergoryMapper.transform(cnService.getShowFeed(baseUrl), show.category)

        val playlistUrl = showUrl.addQueryParams()

        val parsePlaylistPairs = Pair(playlistUrl, items)
        parsePlaylistPairs.buildPlaylist()
        asyncPreLoadShowCategories(parsePlaylistPairs.second, show)

        // The show's own URL is passed as the second playlist URL only when the requested URL
        // differs from it once both carry the added query parameters; otherwise null is passed.
        val mappedItem = mapToViewModel(
            parsePlaylistPairs.first,
            if (show.showUrl.addQueryParams() == showUrl) null else show.showUrl,
            parsePlaylistPairs.second,
            show
        )

        mappedItem.storeToCache()

        // Only the tile list is returned; the playlist URL in the pair's first slot goes to
        // storeToCache alone.
        return mappedItem.second
    }


    private suspend fun loadShows(): List<Show> {
        val showUrl = configRepo.getConfig().showsUrl
        val result: Result<List<Show>> = runCatching {
            cnService.getShows(
                showUrl
                    .transformCnUrl(User.currentUser.id)
                    .abTestApptimizeEpisodesOnly()
                    .abTestAllowOnDemandLiveStream()
                    .abTestTooltipEnabled()
                    .abTestIncludeBingeEnabled()
                    .abTestComingSoonEnabled()
            ).map {
                mapper.transform(it)
            }
        }

        // On success the list is cached; on failure the cache is cleared and getOrThrow rethrows
        // the captured exception to the caller.
        if (result.isSuccess) {
            cachedPlaylist = result.getOrNull()
        }
        if (result.exceptionOrNull() != null){
            cachedPlaylist = null
        }
        return result.getOrThrow()
    }

    private fun mapToViewModel(
        playlistUrl: String,
        showPlaylistUrl: String?,
        category: List<ShowVideoCategory>,
        item: Show
    ): Pair<String, List<Tile>> {
        // Binge shows are mapped by ShowFeedMappers and all other shows by ContentFeedMappers,
        // with the same four arguments.
        return if (item.isBingeShow) {
            ShowFeedMappers.transform(
                item, playlistUrl, showPlaylistUrl, category
            )
        } else {
            ContentFeedMappers.transform(
                item, playlistUrl, showPlaylistUrl, category
            )
        }
    }

    private suspend fun preloadFeeds(
        list: List<ShowVideoCategory>,
        premiumSubscription: Boolean
    ) {
        val forMovies: List<ShowVideoCategory> =
            list.filter { item -> item.type == MOVIES }
        val forCollapsable: List<ShowVideoCategory> =
            list.filter { item -> item.type == COLLAPSIBLE }
        // Collapsible rows win: the method returns here, so movie and episode rows are skipped.
        // Videos that require auth are kept only for premium subscribers, and null collapsibles or
        // video lists count as empty.
        if (forCollapsable.isNotEmpty()) {
            CategoryLoadState(543984459, mutableListOf()).also {
                collapsibleGroup = it
                it.list?.addAll(
                    forCollapsable.map { cat ->
                        cat.collapsibles?.map { catIt ->
                            catIt.videos?.filter { vid -> premiumSubscription || !vid.requiresAuth }
                                ?: emptyList<Video>()
                        }
                    }.flatMap { it.orEmpty() }.flatten()
                )
            }
            return
        }
        if (forMovies.isNotEmpty()) {
            // Movie videos are copied with no auth filter, into the same collapsibleGroup field
            // the collapsible branch uses.
            collapsibleGroup = CategoryLoadState(-1068259517, mutableListOf()).also {
                it.list?.addAll(forMovies.flatMap { cat -> cat.videos ?: emptyList() })
            }
            return
        }

        fun List<ShowVideoCategory>.filterForEpisodesAndMinisodes() =
            filter { item ->
                item.type == EPISODE || item.type == MINISODE
                        || item.type == FEATURED_GROUP
            }

        val other: List<ShowVideoCategory> = list.filterForEpisodesAndMinisodes()

        // Episode rows without a "more" link keep their videos in the episode group
        other
            .filter {
                // Only EPISODE rows with videos and no more-link are gathered here; MINISODE and
                // FEATURED_GROUP rows take part only through the more-link step below.
                it.moreLabelUrl.isNullOrEmpty()
                        && it.type == EPISODE
                        && it.hasVideos()
            }
            .forEach {
                // episodeGroup is created once and never reset here, so videos from later calls
                // are appended to the same list.
                if (episodeGroup == null) {
                    episodeGroup =
                        CategoryLoadState(
                            1482454902,
                            mutableListOf()
                        )
                }
                episodeGroup?.list
                    ?.addAll(it.videos.orEmpty())
            }

        // The filter above ensures moreLabelUrl is non-null and non-empty before the !! below.
        other.filter { !it.moreLabelUrl.isNullOrEmpty() }
            .forEach { loadAndCacheShowCategories(it.moreLabelUrl!!, premiumSubscription) }
    }

    private fun setExpandCollectionState(
        state: Show.OnDemandState,
        index: Int,
        isExpanded: Boolean
    ) {
        if (isExpanded) {
            state.expandedSet.add(index)
        } else {
            state.expandedSet.remove(index)
        }
        // The changed state is published to Show.currentOnDemandState after the expanded set is
        // updated.
        Show.currentOnDemandState.set(state)
    }

    private suspend fun setShowState(state: ShowState): ShowState? {
        val currentState = getShowState(state.showId)
        // Null fields in the incoming state keep the current values. For example, current (status
        // S, nofify true) merged with incoming (status null, nofify false) gives (S, false). The
        // merged copy is returned but not stored.
        return currentState.copy(
            status = state.status ?: currentState.status,
            nofify = state.nofify ?: currentState.nofify
        )
    }

    private fun setShowStates(list: List<ShowState>?) {
        // The in-memory list and the locally stored notify list are updated together.
        showStates = list
        storeNotificationsLocally(list)
    }

    private fun storeNotificationsLocally(list: List<ShowState>?) {
        // Stores the IDs of shows whose nofify is true as a comma-separated string: states a=true,
        // b=false, c=true give "a,c". A null list stores an empty string.
        localStorage.putString("showNotifyEnabledList",
            list?.filter { it.nofify == true }?.map { it.showId }.orEmpty()
                .joinToString(","))
    }

}
