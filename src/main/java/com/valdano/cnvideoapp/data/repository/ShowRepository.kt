/*
 * Serves the show catalogue, each user's liked and notification states, and the on-demand show
 * page, which it fetches through the API service and maps into categories and tiles. Most methods
 * read and replace the shared Show.currentOnDemandState, which holds the current show, visible
 * url, expanded set, anchor and play state. Before the cast methods run, setCurrentShow must have
 * stored an OnDemandState. Page loads fill Show.onDemandCachcedCategories with tiles and fill
 * feedCache and categoryCache with playlists. getVisibleShowCategories then passes the tiles
 * through a chain of inject steps. Playback moves from getNextVideo or setOnNextVideo, which queue
 * a video as UP_NEXT, to setOnPlayingCurrentVideo or setCurrentVideoToPlaying, which mark it
 * PLAYING.
 */
package com.valdano.cnvideoapp.data.repository

import app.session.AuthProvider
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.show.api.UserStore
import app.model.Tile
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.base.DeferredCache
import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.User
import app.model.Video
import timber.log.Timber
import com.valdano.cnvideoapp.data.service.entity.post.PostShowStatesDto
import com.valdano.cnvideoapp.data.base.transformCnUrl
import app.model.ShowState.ShowStatus
import app.auth.AuthSession
import app.model.LiveMetaData
import java.net.URISyntaxException
import app.model.StateBasedPlay
import com.valdano.cnvideoapp.data.base.transformLiveStreamUrl
import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.common.base.abTestShowAllEpisodesOnShowHomeOnDemand
import com.valdano.cnvideoapp.common.base.abTestShowHomeUnlockedEpsiodeAmount
import com.valdano.cnvideoapp.common.base.abTestTooltipEnabled
import com.valdano.cnvideoapp.common.base.abTestApptimizePrioritizeUnlocked
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowVideoCatergoryMapper
import app.feed.mapper.ContentFeedMappers
import app.feed.mapper.ShowFeedMappers
import java.net.URI
import app.model.ShowVideoCategory.CategoryType.COLLAPSIBLE
import app.model.ShowVideoCategory.CategoryType.EPISODE
import app.model.ShowVideoCategory.CategoryType.FEATURED_GROUP
import app.model.ShowVideoCategory.CategoryType.MINISODE
import app.model.ShowVideoCategory.CategoryType.MOVIES

/**
 * Collaborators are resolved lazily from the given DI container through Kodein's by instance()
 * delegates, so each is looked up on first use rather than at construction.
 */
class ShowRepository(
    override val di: DI,
) : ShowService, DIAware {

    /**
     * Set by loadShows to the last successfully mapped show list and reset to null when that load
     * fails.
     */
    private var cachedPlaylist: List<Show>? = null
    private val localStorage: LocalStorage by instance()
    private val showStatesMapper: ShowStatesMapper by instance()
    private val configRepo: ConfigStore by instance()
    private val userRepo: UserStore by instance()
    private val cnService: CnService by instance()
    private val mapper: ShowsDataMapper by instance()
    private val authManager: AuthProvider by instance()
    /**
     * Ids of collapsibles whose videos getShowFeed keeps. It starts as 0, so the collapsible with
     * index 0 is expanded by default, and clearPlaylist restores that same starting value.
     */
    private var expandedCollectionIds: MutableList<Int> = mutableListOf(0)
    /**
     * Playlists keyed by url.toKey(). buildPlaylist appends videos here and getPlaylist reads them
     * back, so the order of appends is the playback order used by getNextVideo.
     */
    private val feedCache: MutableMap<String, List<Video>> = mutableMapOf()

    /**
     * Only acts when no play state exists yet. It searches from the focused tile onward, or from
     * the start when nothing is focused. The tiles are always returned unchanged, and the only
     * effect is on the shared state. Example: with [Header, VideoTile(focus, requiresAuth),
     * VideoTile(free)], the slice starts at index 1 and findFirstPlayableVideo skips the locked
     * tile. The free tile is then queued.
     */
    private fun checkPlayingState(tiles: List<Tile>): List<Tile> {
        val oldState = Show.currentOnDemandState.get()
        if (oldState.playState == null) {
            val index = tiles.indexOfFirst { it.focus }
            val list = when (index) {
                -1 -> tiles
                else -> tiles.subList(index, tiles.size)
            }
            // A focused preview at the head of the slice wins over any playable video tile further
            // down.
            if (list.first().focus && list.first() is Tile.VideoPreviewTile) {
                val firstPreview = list.filterIsInstance<Tile.VideoPreviewTile>().firstOrNull()
                firstPreview?.let { preview ->
                    val newState = oldState.copy(
                        playState = Show.OnDemandPlayState(
                            oldState.show.showUrl,
                            preview.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    Show.currentOnDemandState.set(newState)
                }
                return tiles
            }
            // When a tile is found, findFirstPlayableVideo has already stored the UP_NEXT state
            // itself, so nothing more is done here.
            val firstVideo = findFirstPlayableVideo(list, oldState)
            if (firstVideo == null) {
                // no playable video, so the first video preview is queued up next
                val firstPreview = list.filterIsInstance<Tile.VideoPreviewTile>().firstOrNull()
                firstPreview?.let { preview ->
                    val newState = oldState.copy(
                        playState = Show.OnDemandPlayState(
                            oldState.show.showUrl,
                            preview.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    Show.currentOnDemandState.set(newState)
                    return tiles
                }
            }
            return tiles
        }
        return tiles
    }

    /**
     * Collapsibles whose index is in expandedCollectionIds keep their videos and are marked
     * expanded. All others lose their videos and are marked collapsed. Example: with ids [0] and
     * collapsibles 0 and 1, collapsible 0 keeps its list and collapsible 1 becomes empty.
     */
    private fun expandCollapsible(content: ShowVideoCategory): ShowVideoCategory {
        val collapsibles = content.collapsibles?.map { collapsible ->
            when (expandedCollectionIds.contains(collapsible.index)) {
                true -> collapsible.copy(expanded = true)
                false -> collapsible.copy(videos = emptyList(), expanded = false)
            }
        }
        return content.copy(collapsibles = collapsibles)
    }

    // Queues the first playable video as up next and returns its tile
    private fun findFirstPlayableVideo(tiles: List<Tile>, state: Show.OnDemandState): Tile? {
        // Tiles are scanned in list order and the first match wins. A BingeSpecialVideoTile is
        // queued even when its video requires auth, while movie and plain video tiles are queued
        // only when no auth is required. A tile without its own url falls back to the show url as
        // the playlist url.
        for (tile in tiles) {
            if (tile is Tile.BingeSpecialVideoTile) {
                val newState = state.copy(
                    playState = Show.OnDemandPlayState(
                        tile.url ?: state.show.showUrl,
                        tile.video,
                        Tile.PlayState.UP_NEXT
                    )
                )
                Show.currentOnDemandState.set(newState)
                return tile
            }
            if (tile is Tile.BingeMovieVideoTile) {
                if (!tile.video.requiresAuth) {
                    val newState = state.copy(
                        playState = Show.OnDemandPlayState(
                            tile.url ?: state.show.showUrl,
                            tile.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    Show.currentOnDemandState.set(newState)
                    return tile
                }
            }
            if (tile is Tile.VideoTile) {
                if (!tile.video.requiresAuth) {
                    val newState = state.copy(
                        playState = Show.OnDemandPlayState(
                            tile.url ?: state.show.showUrl,
                            tile.video,
                            Tile.PlayState.UP_NEXT
                        )
                    )
                    Show.currentOnDemandState.set(newState)
                    return tile
                }
            }
        }
        return null
    }

    /**
     * Finds the position of the first video-bearing tile marked UP_NEXT or PLAYING, and returns -1
     * when there is none. injectAnchorState uses this index to choose an anchor before the playing
     * video.
     */
    private fun getCurrentPlayingVideoIndexFromList(tiles: List<Tile>): Int {
        tiles.forEachIndexed { index, tile ->
            when (tile) {
                is Tile.VideoPreviewTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.BingeSpecialVideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.BingeMovieVideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                is Tile.VideoTile -> {
                    if (tile.playState == Tile.PlayState.UP_NEXT || tile.playState == Tile.PlayState.PLAYING) {
                        return index
                    }
                }
                else -> {}
            }
        }
        return -1
    }

    /**
     * The lookup key is the url's toKey() form, the same form buildPlaylist writes with.
     */
    private suspend fun getPlaylist(showUrl: String, onDemand: Show): List<Video> {
        if (feedCache[showUrl.toKey()] == null) {
            // loading the feed fills the playlist cache
            loadShowCategoriesFeed(showUrl, onDemand)
        }
        // The feed load stores no entry when none of its videos may be played, so the playlist
        // is then empty.
        return feedCache[showUrl.toKey()] ?: emptyList()
    }

    /**
     * Tiles come from the shared category cache when present. Otherwise the feed is loaded, and
     * that load stores its tiles into the same cache through storeToCache.
     */
    private suspend fun getShowCategories(showUrl: String, onDemand: Show): List<Tile> {
        return Show.onDemandCachcedCategories[showUrl.addQueryParams().toKey()]
            ?: loadShowCategoriesFeed(showUrl.addQueryParams().addQueryParams(), onDemand)
    }

    /**
     * Only the four Binge tile types can be marked selected. Any other Selectable tile with a
     * matching id is returned unchanged.
     */
    private fun injectAnchorFocus(tile: Tile, anchorId: String): Tile {
        if (tile is Tile.Selectable && anchorId == tile.id) {
            return when (tile) {
                is Tile.BingeShowHeader -> tile.copy(selected = true)
                is Tile.BingeMovieVideoTile -> tile.copy(selected = true)
                is Tile.BingeSpecialHeader -> tile.copy(selected = true)
                is Tile.BingePropertyPoster -> tile.copy(selected = true)
                else -> tile
            }
        }
        return tile
    }

    /**
     * Example for the fallback: with no focusId, the playing video at index 5 and Selectable tiles
     * at indices 1 and 3, the anchor is tile 3.
     */
    private fun injectAnchorState(tiles: List<Tile>, focusId: String?): List<Tile> {
        val anchorId = Show.currentOnDemandState.get().anchorId
        val currentPlayingIndex = getCurrentPlayingVideoIndexFromList(tiles)
        // anchor on the focused tile, else on the last anchor before the playing video
        val anchor = tiles.filterIsInstance<Tile.Selectable>().firstOrNull { focusId == it.id }
            ?: if (currentPlayingIndex != -1) {
                tiles.subList(0, currentPlayingIndex).filterIsInstance<Tile.Selectable>().lastOrNull()
            } else {
                null
            }
        // An anchorId stored by getAnchoredVisibleShowCategories takes precedence and only marks
        // the tile selected. A computed anchor is used only when none is stored, and it gets both
        // focus and selection.
        return if (anchor != null && anchorId == null) {
            injectFocus(tiles, anchor.id).map { injectAnchorFocus(it, anchor.id) }
        } else if (anchorId != null) {
            tiles.map { injectAnchorFocus(it, anchorId) }
        } else {
            tiles
        }
    }

    /**
     * Rebuilds the list so that tiles of collapsed groups are hidden. This matters because later
     * steps such as checkPlayingState then see only visible tiles.
     */
    private fun injectCollapsibleState(tiles: List<Tile>): List<Tile> {
        if (tiles.indexOfFirst { it is Tile.CollapsibleHeaderTile } == -1) {
            return tiles
        }
        // group the tiles under the collapsible that precedes them
        val groups = HashMap<Int, MutableList<Tile>>()
        // Tiles that come before the first header are collected under key -1. Because the groups
        // are emitted in sorted key order, they come first, and headers are ordered by their index
        // rather than their position in the list. A repeated header index starts its group afresh.
        var groupIndex = -1
        for (tile in tiles) {
            if (tile is Tile.CollapsibleHeaderTile) {
                groupIndex = tile.index
                groups[groupIndex] = mutableListOf(tile)
                continue
            }
            if (!groups.containsKey(groupIndex)) {
                groups[groupIndex] = mutableListOf(tile)
                continue
            }
            groups[groupIndex]?.add(tile)
        }
        // Example: with [A, H0, v1, H1, v2] and expandedSet {0}, the result is [A, H0(expanded),
        // v1, H1(collapsed)]. A collapsed group keeps only its header and any BlankTile. reduce is
        // safe here because the early return guarantees at least one group.
        return groups.toSortedMap().map { entry ->
            val first = entry.value[0]
            if (first is Tile.CollapsibleHeaderTile) {
                val state = Show.currentOnDemandState.get()
                val group = entry.value.mapIndexed { index, tile ->
                    if (index == 0 && tile is Tile.CollapsibleHeaderTile) {
                        tile.copy(expanded = state.expandedSet.contains(first.index))
                    } else {
                        tile
                    }
                }
                if (!state.expandedSet.contains(first.index)) {
                    group.filter { it is Tile.CollapsibleHeaderTile || it is Tile.BlankTile }
                } else {
                    group
                }
            } else {
                entry.value
            }
        }.reduce { acc, group -> acc + group }
    }

    /**
     * Header-like tiles match on their id, and video tiles match on video.titleId.
     * BingeMovieVideoTile matches on either. Every matching tile is focused, not only the first.
     */
    private fun injectFocus(tiles: List<Tile>, focusId: String?): List<Tile> {
        if (focusId == null) {
            return tiles
        }
        return tiles.mapIndexed { _, tile ->
            when (tile) {
                is Tile.CollectionsTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.FeaturedGroupHeader -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.BingeShowHeader -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.BingePropertyPoster -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.VideoPreviewTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.BingeSpecialVideoTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.BingeMovieVideoTile -> {
                    if (focusId == tile.id || focusId == tile.video.titleId) tile.copy(focus = true) else tile
                }
                is Tile.VideoTile -> if (focusId == tile.video.titleId) tile.copy(focus = true) else tile
                is Tile.BingeSpecialHeader -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.SeeMoreTile -> if (focusId == tile.id) tile.copy(focus = true) else tile
                is Tile.CollapsibleHeaderTile -> {
                    // A collapsible header matches on seriesId instead of its id. Focusing it also
                    // expands it in the shared state, as a side effect during the mapping.
                    if (focusId == tile.seriesId) {
                        val state = Show.currentOnDemandState.get()
                        setExpandCollectionState(state, tile.index, true)
                        tile.copy(focus = true, expanded = true)
                    } else {
                        tile
                    }
                }
                is Tile.Header -> if (focusId == tile.id) tile.copy(focus = true) else tile
                else -> tile
            }
        }
    }
    /**
     * In-memory copy of the user's show states. It stays null until getShowStates fetches them,
     * and storeShowStates updates it in place.
     */
    private var showStates: MutableList<ShowState>? = null
    /**
     * activeLoadState is compared in updateVideoState against clip url hashes. clearPlaylist
     * resets both load-state fields.
     */
    private var activeLoadState: CategoryLoadState? = null
    private var pendingLoadState: CategoryLoadState? = null
    /**
     * Last video picked by getNextVideo. Video.dummy() means that none has been picked, and
     * updateVideoState then leaves categories untouched.
     */
    private var currentVideo = Video.dummy()
    /**
     * cache wraps the show list load in getShows and cache2 wraps the show-state fetch. clearShows
     * clears both.
     */
    private val cache = DeferredCache()
    private val cache2 = DeferredCache()

    /**
     * Each incoming state replaces the status and notify flag of the entry with the same showId,
     * and unknown ids are appended. When showStates has never been fetched, the merge is skipped
     * and the notify list is written from null, which stores an empty string. The returned pair
     * holds the post url, or an empty url when no config is loaded, together with DTOs built only
     * from the given list.
     */
    private fun storeShowStates(list: List<ShowState>): Pair<String, List<PostShowStatesDto>> {
        showStates?.let {
            list.forEach { state ->
                val showIndex = it.indexOfFirst { show ->  show.showId == state.showId}
                if (showIndex == -1) {
                    it.add(state)
                }else {
                    it[showIndex] = it[showIndex].copy(status = state.status, nofify = state.nofify)
                }
            }
        }
        storeNotificationsLocally(showStates)

        val currentConfig = configRepo.currentConfig
        if (currentConfig == null) Timber.e("current config is null")
        val setShowStatesUrl = currentConfig?.userPreferencesPostUrl ?: ""
        return Pair(
            setShowStatesUrl,
            showStatesMapper.transform(User.currentUser.id, list)
        )
    }

    /**
     * Equality depends on key alone: the url hash by default, or an explicit key. Two states with
     * different urls or labels but the same key are therefore equal.
     */
    class CategoryLoadState {
        val key: Int
        private val url: String
        private var collectionLabel: String? = null

        constructor(url: String, collectionLabel: String?) {
            this.key = url.hashCode()
            this.url = url
            this.collectionLabel = collectionLabel
        }

        constructor(key: Int, url: String, collectionLabel: String?) {
            this.key = key
            this.url = url
            this.collectionLabel = collectionLabel
        }

        override fun equals(other: Any?): Boolean {
            return other?.let {
                other is CategoryLoadState && other.key == key
            } ?: false
        }

    }

    /**
     * Uses the same addQueryParams().toKey() key form that getShowCategories reads with.
     */
    private fun storeToCache(t: Pair<String, List<Tile>>) {
            Show.onDemandCachcedCategories[t.first.addQueryParams().toKey()] = t.second
    }

    private suspend fun storeToService(t: Pair<String, List<PostShowStatesDto>>) {
        // An empty list skips the network call entirely.
        if (t.second.isNotEmpty()) {
            cnService.setShowStates(t.first, t.second)
        }
    }

    /**
     * Resets only this repository's play tracking and expanded ids. The shared on-demand state,
     * including its play state, is left as is.
     */
    override suspend fun clearPlaylist(): Video {
        activeLoadState = null
        pendingLoadState = null
        currentVideo = Video.dummy()
        expandedCollectionIds = mutableListOf(0)
        return currentVideo
    }

    override suspend fun clearShowNotificationStatus() {
        // Goes through setShowStates, so every known show is merged, stored locally and posted
        // with notify set to false.
        setShowStates(getShowStates().map { showState -> showState.copy(nofify = false) })
    }

    override fun clearShows() {
        cache2.clear()
        cache.clear()
    }

    override suspend fun expandCollapseCollection(collectionId: Int, expand: Boolean) {
        // Adding an id that is already present, or removing one that is absent, does nothing, so
        // the list never holds duplicates. getShowFeed reads this list through expandCollapsible.
        when {
            expand && !expandedCollectionIds.contains(collectionId) -> {
                expandedCollectionIds.add(collectionId)
            }
            !expand && expandedCollectionIds.contains(collectionId) -> {
                expandedCollectionIds.remove(collectionId)
            }
        }
    }

    /**
     * Unlike expandCollapseCollection, this changes the shared expandedSet, which
     * injectCollapsibleState reads. It then re-renders the visible page.
     */
    override suspend fun expandCollection(collectionId: Int, expand: Boolean): List<Tile> {
        val onDemandState = Show.currentOnDemandState.get()!!
        setExpandCollectionState(onDemandState,collectionId, expand)
        return getVisibleShowCategories(onDemandState.visibleUrl.addQueryParams())
    }

    override suspend fun getAnchoredVisibleShowCategories(
        url: String,
        anchorId: String,
        focusId: String?
    ): List<Tile> {
        return run {
            // The anchor is stored before rendering so that injectAnchorState finds it and uses
            // the selection-only branch.
            Show.currentOnDemandState.set(
                (Show.currentOnDemandState.get() as Show.OnDemandState).copy(anchorId = anchorId)
            )
            url
        }.let {
            getVisibleShowCategories(it, focusId)
        }
    }

    override suspend fun getCurrentPlayingVideo(): Video = currentVideo

    override suspend fun getCurrentShow(): Show =
        (Show.currentOnDemandState.get() as Show.OnDemandState).show

    /**
     * Returns the queued or playing video from the shared state with progress applied, or a dummy
     * video when there is no play state.
     */
    override suspend fun getCurrentVideo(): Video {
        return injectStateBasedPlayOnVideo(
                (Show.currentOnDemandState.get() as Show.OnDemandState).playState?.video ?: Video.dummy() )
    }

    override suspend fun getEditMixlistShows(): List<Show> = takeEditMixlistedShows(getShowsByLiked())

    /**
     * The check for == true leaves out both false and null notify flags.
     */
    override suspend fun getEnabledNotificationsShowIds(): List<String> =
        getShowStates()
            .filter { it.nofify == true }
            .map { it.showId }


    /**
     * first throws NoSuchElementException when no show is marked as the featured binge show.
     * getNewShow and getShowById behave the same way.
     */
    override suspend fun getFeaturedBingeShow(): Show = getShows().first { it.isFeaturedBingeShow }


    /**
     * Once states are held in memory, they are returned without another fetch.
     */
    override suspend fun getShowStates(): List<ShowState> {
        val cachedStates = showStates
        if (cachedStates != null) return cachedStates
        return cache2.withCache {
            val configDto = configRepo.getConfig()
            val transformedCiUrl = configDto.userPreferencesUrl.transformCnUrl(User.currentUser.id)
            val response = cnService.getShowStates(transformedCiUrl)
            // Status strings are matched against each enum's s value, and any unknown value
            // becomes NEUTRAL.
            val states = response.map { showState ->
                ShowState(
                    showId = showState.showId,
                    status = when (showState.status) {
                        ShowState.ShowStatus.LIKED.s -> ShowState.ShowStatus.LIKED
                        ShowState.ShowStatus.DEADZONE.s -> ShowState.ShowStatus.DEADZONE
                        ShowState.ShowStatus.DISLIKED.s -> ShowState.ShowStatus.DISLIKED
                        else -> ShowState.ShowStatus.NEUTRAL
                    },
                    nofify = showState.notify
                )
            }
            // The fetched list is kept as the in-memory copy and its notify ids are written to
            // local storage.
            showStates = states.toMutableList()
            storeNotificationsLocally(showStates)
            states
        }
    }

    private fun takeEditMixlistedShows(list: List<Show>) = list.filter { it.isInEditMix }
    private fun takeWhitelistedShows(list: List<Show>) = list.filter { it.isWhiteListedIntro }


    // Marks the current video (playing / up next) in every section and resets all other entries.
    private fun updateVideoState(
        list: List<ShowVideoCategory>,
        shouldStateReset: Boolean
    ): List<ShowVideoCategory> {
        // When no video has been picked, the list is returned unchanged. Clips are matched by
        // activeLoadState.key against the clip url's hash, not by media id. Game and plain videos
        // are matched on mediaId.
        return if (currentVideo != Video.dummy()) {
            list.map {
                    it.copy(
                        clips = it.clips?.map { clip ->
                            clip.copy(
                                isPlaying = false,
                                isUpNext = false
                            ).let {
                                if (activeLoadState != null && activeLoadState!!.key == clip.linkUrl.hashCode())
                                    it.copy(isPlaying = currentVideo.isPlaying, isUpNext = currentVideo.isUpNext)
                                else it
                            }
                        },
                        games = it.games?.map {
                            it.copy(videos=it.videos?.map { v->
                                if (v.mediaId == currentVideo.mediaId)
                                    v.copy(
                                        isPlaying = currentVideo.isPlaying, isUpNext = currentVideo.isUpNext
                                    )
                                else v.copy(isPlaying = false, isUpNext = false) })
                        },
                        videos = it.videos?.map { v ->
                            if (v.mediaId == currentVideo.mediaId)
                                v.copy(
                                    isPlaying = currentVideo.isPlaying, isUpNext = currentVideo.isUpNext
                                )
                            else v.copy(isPlaying = false, isUpNext = false) },
                        collapsibles =
                        it.collapsibles?.map { collapsible ->
                            when {
                                // Only collapsibles that contain the current video are rewritten.
                                // Any other collapsible keeps whatever flags its videos already
                                // had.
                                collapsible.videos?.firstOrNull { v -> v.mediaId == currentVideo.mediaId } != null -> {
                                    collapsible.copy(
                                        videos = collapsible.videos?.map { v ->
                                            if (v.mediaId == currentVideo.mediaId)
                                                v.copy(
                                                    isPlaying = currentVideo.isPlaying,
                                                    isUpNext = currentVideo.isUpNext
                                                )
                                            else v.copy(isPlaying = false, isUpNext = false)
                                        })
                                }
                                else -> collapsible
                            }
                        }
                    )
                }
        } else list
    }

    /**
     * Incoming null fields keep the current values. Example: with a current state of (LIKED,
     * notify true), an incoming (null, false) gives (LIKED, false), which is then stored in memory
     * and locally and posted.
     */
    override suspend fun setShowStates(list: List<ShowState>) {
        val updatedStates = list.map { state ->
            setShowState(state)
        }

        val storedStates = storeShowStates(updatedStates)
        storeToService(storedStates)
    }

    /**
     * The loaded list comes from the deferred cache, and like and in-app message flags are
     * recomputed on every call. Both inject steps set showProps on the Show objects themselves.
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
     * Reads back the comma-joined id list that storeNotificationsLocally writes.
     */
    override fun getStoredShowNotificationsLocally(): List<String> =
        localStorage.getString("showNotifyEnabledList", "").split(",")

    override suspend fun initialize() {
        // Warms the show cache and the show states that getShows loads.
        getShows()
    }

    override suspend fun isShowHomeVisible(): Boolean = (Show.currentOnDemandState.get() as Show.OnDemandState).let {
        // The comparison uses the show url with query params added, the same form
        // getVisibleShowCategories stores as visibleUrl.
        it.visibleUrl == it.show.showUrl.addQueryParams()
    }


    override suspend fun getVisibleShowCategories(
        url: String,
        anchorId: String?
    ): List<Tile> = (Show.currentOnDemandState.get() as Show.OnDemandState).run {
        copy(_visibleUrl = url.addQueryParams())
    }.let {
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
     * Returns the decorated page behind the back button together with true, or the cached tiles
     * for the current url undecorated together with false when there is no back button with a url.
     */
    override suspend fun handleVideoListBack(): Pair<List<Tile>, Boolean> = (Show.currentOnDemandState.get() as Show.OnDemandState)
        .run { getShowCategories(visibleUrl, show) }
        .let { list ->
            list.filterIsInstance<Tile.BackToAllVideosBtn>()
                .firstOrNull()
                ?.url
                ?.let { getVisibleShowCategories(it) to true }
                ?: (list to false)
        }

    override suspend fun markShowStuntModelClicked(url: String, origin: String) {
        // The url is first personalised with the current user id and then given the origin.
        cnService.markShowStuntModelClicked(
            url.transformCnUrl(User.currentUser.id).appendOrigin(origin)
        )
    }

    // Videos loaded for one playlist URL, keyed by the URL's hash code
    data class Playlist(
        val key: Int,
        val list: MutableList<Video>
    )
    /**
     * Videos that setOnNextVideo checks a queued video against. It is filled by preloadFeeds or
     * rebuilt from a playlist url.
     */
    private var collapsibleGroup: Playlist? = null
    /**
     * Episode videos gathered by preloadFeeds. They are adopted as collapsibleGroup when no other
     * group is set.
     */
    private var episodeGroup: Playlist? = null

    /**
     * Picks the next video from the current playlist and queues it UP_NEXT under that playlist, or
     * under the show url when nothing is playing.
     */
    override suspend fun nextVideo(): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        // With no next video there is nothing to queue, so this throws.
        val video = getNextVideo()!!


        val playlistUrl = show.playState?.playlistUrl ?: show.show.showUrl
        val url = playlistUrl.addQueryParams()

        return setOnNextNewVideo(video, url)
    }

    override suspend fun playNextVideoFromPlaylist(): Video {
        // With no next video there is nothing to queue, so this throws.
        val video = getNextVideoFromPlaylist()!!
        // Only sets the nextVideo field and leaves the shared play state untouched.
        return setOnNextVideo(video)
    }

    override suspend fun setCurrentShow(show: Show) {
        // Starts a fresh state for the show, so any previous play state, anchor and expansion are
        // dropped, and collapsible 0 starts expanded.
        Show.currentOnDemandState.set(
            Show.OnDemandState(
                show = show,
                expandedSet = mutableSetOf(0)
            )
        )
    }

    override suspend fun setCurrentVideoToPlaying(): Video {
        // Promotes the video queued by setOnNextVideo to PLAYING. The playlist url is always the
        // show url, whatever playlist the video came from. A dummy video is returned when nothing
        // is queued.
        return if (nextVideo != Video.dummy()) {
            nextVideo = nextVideo.copy(isPlaying = true, isUpNext = false)
            val show = Show.currentOnDemandState.get() as Show.OnDemandState
            Show.currentOnDemandState.set(
                show.copy(
                    playState = Show.OnDemandPlayState(
                        playlistUrl = show.show.showUrl.addQueryParams(),
                        video = nextVideo,
                        state = Tile.PlayState.PLAYING
                    )
                )
            )

            nextVideo
        } else Video.dummy()
    }

    override suspend fun setInAppMessageIndicatorViewed(show: Show) =
        show.run {
            // Stores the message's hash. injectInAppMessageStatus compares that hash against the
            // current message, so the indicator returns when the message text changes.
            localStorage.putInt("${id}_indicator", featuredMessage.hashCode())
        }

    override suspend fun setInAppMessageViewed(show: Show) =
        show.run {
            // Same hash scheme as the indicator, under a separate key.
            localStorage.putInt("${id}_message", featuredMessage.hashCode())
        }

    override suspend fun setNotifcationLikeState(liked: Boolean?, notified: Boolean?): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState

        setShowStates(
            listOf(
                ShowState(
                    show.show.id,
                    liked?.let { if(it) ShowStatus.LIKED else ShowStatus.NEUTRAL },
                    notified
                )
            )
        )

        val url = show.visibleUrl.addQueryParams()

        return getVisibleShowCategories(url)
            .map {
                // Only ComingSoonTile picks up the animation flag, and it is set whenever notify
                // was switched on in this call.
                injectNotificationAnimation(
                    it, notified ?: false
                )
            }
    }
    /**
     * Video queued by setOnNextVideo with isUpNext set. Video.dummy() means that nothing is
     * queued.
     */
    private var nextVideo: Video = Video.dummy()
    override suspend fun setOnNextNewVideo(video: Video, url: String?): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        // Example: a null url uses the show url, and a blank url keeps the current playlist url or
        // falls back to the show url. Any other url is used as given, and query params are then
        // added in every case.
        val playlistUrl = when {
            url == null -> show.show.showUrl
            url.isBlank() -> show.playState?.playlistUrl ?: show.show.showUrl
            else -> url
        }.addQueryParams()


        val newState = show.copy(
            playState = Show.OnDemandPlayState(
                playlistUrl = playlistUrl,
                video = video,
                state = Tile.PlayState.UP_NEXT
            )
        )
        Show.currentOnDemandState.set(newState)

        return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
    }

    /**
     * When the video is already in collapsibleGroup and the group's key matches the url hash, or 0
     * for a null url, it is queued at once without loading. A null or empty url instead adopts any
     * episode videos.
     */
    override suspend fun setOnNextVideo(video: Video, url: String?): Video {
        val authInfo = authManager.isAuthenticated()

        if (collapsibleGroup?.list?.contains(video) == true &&
            collapsibleGroup?.key == (url?.hashCode() ?: 0)
        ) {
            return setOnNextVideo(video)
        }

        when {
            url.isNullOrEmpty() -> {
                if (episodeGroup?.list?.isNotEmpty() == true) {
                    collapsibleGroup = episodeGroup
                }
                return setOnNextVideo(video)
            }

            else -> {
                // A new url replaces the group with the categories loaded for it. Locked videos
                // are left out for users who are not authenticated.
                collapsibleGroup = Playlist(
                    key = url.hashCode(),
                    list = mutableListOf<Video>()
                )

                val categories = loadAndCacheShowCategories(url, authInfo.isAuthenticated)
                collapsibleGroup?.list?.addAll(
                    categories
                        .map { category ->
                            category.videos?.filter { candidate -> if (authInfo.isAuthenticated) true else !candidate.requiresAuth }
                        }
                        .flatMap { it ?: emptyList() }
                        .toMutableList()
                )

                return setOnNextVideo(video)
            }
        }
    }

    /**
     * Falls back to the episode group when no group is set. It then marks the copy as up next but
     * not playing, and keeps it in nextVideo.
     */
    private fun setOnNextVideo(video: Video): Video {
        if(collapsibleGroup == null &&
            episodeGroup?.list?.isNotEmpty() == true) {
            collapsibleGroup = episodeGroup
        }

        nextVideo = video.copy(
            isPlaying = false,
            isUpNext = true
        )
        return nextVideo
    }

    /**
     * When there is no play state, it stays null, and the page is simply re-rendered.
     */
    override suspend fun setOnPlayingCurrentVideo(): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        val newState = show.copy(
            playState = show.playState?.copy(
                state = Tile.PlayState.PLAYING
            )
        )
        Show.currentOnDemandState.set(newState)

        return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
    }

    /**
     * Categories are cached by url and auth flag, so repeated calls skip the network. The
     * isOfflineAccessDto flag also triggers preloadFeeds, which sets collapsibleGroup or
     * episodeGroup. URI parsing in loadShowCategories can throw URISyntaxException.
     */
    @Throws(URISyntaxException::class)
    override suspend fun getShowFeed(showUrl: String, isOfflineAccessDto: Boolean): List<ShowVideoCategory> {
        val authStatus = authManager.isAuthenticated()
        val categories = loadAndCacheShowCategories(showUrl, authStatus.isAuthenticated)
        if (isOfflineAccessDto) preloadFeeds(categories, authStatus.isAuthenticated)
        val withVideoState = updateVideoState(categories, isOfflineAccessDto)
        val afterCollapsible = withVideoState.map { cat ->
            when (cat.type) {
                ShowVideoCategory.CategoryType.COLLAPSIBLE -> expandCollapsible(cat)
                else -> cat
            }
        }
        val stateBasedPlays = userRepo.getStateBasedPlayStatus()
        return injectStateBasedPlay(afterCollapsible, stateBasedPlays)
    }

    override suspend fun getLiveMetaData(baseUrl: String): List<LiveMetaData> {
        // The configured live stream api is combined with baseUrl, fetched and mapped into
        // metadata entries.
        val liveStreamApi = configRepo.getConfig().liveStreamApi
        val transformedLiveStreamUrl = liveStreamApi.transformLiveStreamUrl(baseUrl)
        val liveStreamMetaData = cnService.getLiveStreamMetaData(transformedLiveStreamUrl)
        return mapper.transformLiveStream(liveStreamMetaData)
    }

    override suspend fun getNextVideo(): Video? {
        val show = Show.currentOnDemandState.get()
        // Playback uses the playlist of the current play state, or the show's own playlist when
        // nothing is queued. Locked videos are filtered using AuthSession.
        val url = show.playState?.playlistUrl ?: show.show.showUrl
        val transformedUrl = url.addQueryParams()
        val playlist = getPlaylist(transformedUrl, show.show)
        val filteredPlaylist = playlist.filter {
            AuthSession.isAuthenticated || !it.requiresAuth
        }
        val currentVideoId = filteredPlaylist.indexOfFirst {
            // The elvis binds tighter than ==, so a missing play state is compared as an empty
            // string.
            it.id == show.playState?.video?.id ?: ""
        }
        // If the current video is not in the filtered list, indexOfFirst gives -1, so playback
        // starts at index 0; after the last item it wraps to 0 (size 3, current 2 -> next 0). An
        // empty filtered playlist has no next video, so null is returned.
        val nextVideoIndex =
            if (currentVideoId + 1 in filteredPlaylist.indices) currentVideoId + 1 else 0
        // Before progress is applied again, the picked video is stored as currentVideo with
        // isStateBasedPlay cleared.
        currentVideo = filteredPlaylist.getOrNull(nextVideoIndex)?.let { it.copy(analyticsProperties = it.analyticsProperties.copy(isStateBasedPlay = false)) } ?: return null
        return injectStateBasedPlayOnVideo(currentVideo)
    }

    override suspend fun getNewShow(): Show =
        getShows().first { it.isNewShow }

    override suspend fun getLikedShows(): List<Show> =
        getShows().filter { it.showProps.isLiked }

    override suspend fun getNextVideoFromPlaylist(): Video? = getNextVideo()

    override suspend fun getShowById(id: String): Show =
        getShows().first { it.id == id }

    /**
     * A show that is not in the states list is reported as NEUTRAL with notify set to false.
     */
    override suspend fun getShowState(showId: String): ShowState =
        getShowStates().firstOrNull { it.showId == showId }
            ?: ShowState(showId, ShowState.ShowStatus.NEUTRAL, false)

    // Loaded categories, keyed by the hash of the requested id plus the specials flag
    private var categoryCache = HashMap<String, List<ShowVideoCategory>>()

    /**
     * A flag is true when the stored hash differs from the current message's hash, and a missing
     * key reads as -1. Example: a message never viewed gives -1, so the indicator shows until
     * setInAppMessageIndicatorViewed stores its hash. Shows with no message have both keys
     * removed.
     */
    private fun injectInAppMessageStatus(list: List<Show>): List<Show> {
        val localList = list.map {
            if (it.featuredMessage.isNotEmpty()) {
                val indicatorValue = localStorage.getInt(it.id + "_indicator", -1)
                val messageValue = localStorage.getInt(it.id + "_message", -1)
                it.showProps.showFeaturedIndicator = indicatorValue != it.featuredMessage.hashCode()
                it.showProps.showFeaturedMessage = messageValue != it.featuredMessage.hashCode()
            } else {
                localStorage.remove(it.id + "_indicator")
                localStorage.remove(it.id + "_message")
            }
            it
        }
        return localList
    }

    /**
     * Reads the current show's state, fetching states when none are held, and copies its like and
     * notify flags onto the like/dislike and coming-soon tiles.
     */
    private suspend fun injectLikeNotificationState(list: List<Tile>): List<Tile> {
        val show = (Show.currentOnDemandState.get() as Show.OnDemandState).show
        val showState = getShowState(show.id)
        val localList = list.map {
            var tile: Tile = when (it) {
                is Tile.LikeDislikeItem -> it.copy(isLiked = showState.status == ShowState.ShowStatus.LIKED, isEnabledNotifications = showState.nofify
                        ?: false)
                is Tile.ComingSoonTile -> it.copy(enabledNotifications = showState.nofify ?: false)
                else -> it
            }
            tile
        }
        return localList
    }

    /**
     * A show is marked liked when any LIKED state carries its id. All others are set to not liked.
     */
    private fun injectLikeSatus(list: List<Show>, showStates: List<ShowState>): List<Show> {
        val localShowsState = showStates.filter { it.status == ShowState.ShowStatus.LIKED }
        val list = list.map {
            it.showProps.isLiked = localShowsState.indexOfFirst {state-> state.showId == it.id } > -1
            it
        }
        return list
    }

    private fun injectNotificationAnimation(tile: Tile, doAnimation: Boolean): Tile {
        if (tile is Tile.ComingSoonTile) {
            return tile.copy(doAnimation = doAnimation)
        }
        return tile
    }

    /**
     * Progress is applied to plain category videos and to videos inside collapsibles. Clips and
     * games are left unchanged.
     */
    private fun injectStateBasedPlay(list: List<ShowVideoCategory>, stateBasedPlays: List<StateBasedPlay>): List<ShowVideoCategory> {
        return list.map {
            it.copy(
                    videos = it.videos?.map {
                        it.injectProgress(stateBasedPlays)
                    },
                    collapsibles = it.collapsibles?.map {
                        it.copy(videos = it.videos?.map {
                            it.injectProgress(stateBasedPlays)
                        })
                    }
            )
        }
    }

    private suspend fun injectStateBasedPlay2(list: List<Tile>): List<Tile> {
        // Progress is fetched and applied only for authenticated sessions. VideoPreviewTile never
        // receives it.
        if (AuthSession.isAuthenticated) {
            val stateBasedPlays = userRepo.getStateBasedPlayStatus()
            return list.map {tile : Tile ->
                when (tile) {
                    is Tile.VideoTile -> tile.copy(video = tile.video.injectProgress(stateBasedPlays))
                    is Tile.BingeMovieVideoTile -> tile.copy(video = tile.video.injectProgress(stateBasedPlays))
                    is Tile.BingeSpecialVideoTile -> tile.copy(video = tile.video.injectProgress(stateBasedPlays))
                    else -> tile
                }
            }
        }
        return list
    }

    private suspend fun injectStateBasedPlayOnVideo(video: Video): Video {
        if (AuthSession.isAuthenticated) {
            val list = userRepo.getStateBasedPlayStatus()
            return video.injectProgress(list)
        }
        return video
    }

    /**
     * Only tiles whose video id matches the shared play state get that state. Other tiles keep the
     * playState they already had.
     */
    private fun injectVideoState(list: List<Tile>): List<Tile> {
        val playingVideo = (Show.currentOnDemandState.get() as Show.OnDemandState).playState
        if (playingVideo != null) {
            return list.map {tile: Tile ->
                when (tile) {
                    is Tile.BingeSpecialVideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(playState = playingVideo.state) else tile
                    is Tile.BingeMovieVideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(playState = playingVideo.state) else tile
                    is Tile.VideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(playState = playingVideo.state) else tile
                    is Tile.VideoPreviewTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(playState = playingVideo.state) else tile
                    else -> tile
                }
            }
        }
        return list
    }

    private suspend fun injectWatchedStatus(list: List<Tile>): List<Tile> {
        // A video already marked watched stays watched, and the fetched status can only add to it.
        val watchedStatus = userRepo.getWatchedStatus()
        return list.map {tile: Tile ->
            when (tile) {
                is Tile.VideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                is Tile.BingeMovieVideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                is Tile.BingeSpecialVideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                else -> tile
            }
        }
    }

    private suspend fun loadAndCacheShowCategories(parentId: String, showSpecials: Boolean): List<ShowVideoCategory> {
        // The fetch uses the A/B-transformed url, but the cache key uses the raw parentId hash
        // joined with the flag, for example "123true". A given parentId thus has separate entries
        // per auth flag.
        val prioritizeUnlocked = parentId.abTestApptimizePrioritizeUnlocked().abTestComingSoonEnabled()
        val cachekey = "${parentId.hashCode()}$showSpecials"
        categoryCache[cachekey]?.run {
            return this
        }

        return loadShowCategories(prioritizeUnlocked, showSpecials)
                .map {
                    when (it.type) {
                        // GROUP categories have their anchorlinktitle set to the transformed url.
                        ShowVideoCategory.CategoryType.GROUP -> it.copy(anchorlinktitle = prioritizeUnlocked)
                        else -> it
                    }
                }.also { categoryCache[cachekey] = it }
    }

    private suspend fun loadShowCategories(
        showUrl: String,
        loadEpisodesOrDiscoverd: Boolean
    ): List<ShowVideoCategory> {
        // The auth flag is appended with "?" or "&" depending on whether the url already has a
        // query. Example: "/feed" gives "/feed?auth=true" and "/feed?a=1" gives
        // "/feed?a=1&auth=true". URI throws URISyntaxException on a malformed url.
        val delimiter: String = if (URI(showUrl).query.isNullOrEmpty()) "?" else "&"
        val baseUrl = "$showUrl${delimiter}auth=$loadEpisodesOrDiscoverd"
            .abTestAllowOnDemandLiveStream()
            .abTestShowHomeUnlockedEpsiodeAmount()
            .abTestShowAllEpisodesOnShowHomeOnDemand()
        return cnService.getShowFeed(baseUrl).map { item -> ShowVideoCatergoryMapper.transform(item) }
    }

    /**
     * Fetches the feed and maps it with the show's category. It then fills feedCache through
     * buildPlaylist and loads child pages, maps the result to tiles, and caches them under the
     * url.
     */
    private suspend fun loadShowCategoriesFeed(showUrl: String, show: Show): List<Tile> {
        val baseUrl = showUrl.addQueryParams()

        val items: List<ShowVideoCategory> =
            ShowVideoCatergoryMapper.transform(cnService.getShowFeed(baseUrl), show.category)

        val playlistUrl = showUrl.addQueryParams()

        val parsePlaylistPairs = Pair(playlistUrl, items)
        // Built before children are preloaded, so this page's videos are appended to its playlists
        // ahead of anything a child load adds.
        buildPlaylist(parsePlaylistPairs)
        // Child loads run one after another in this coroutine, and each child also preloads its
        // own uncached children before this page is stored.
        asyncPreLoadShowCategories(parsePlaylistPairs.second, show)

        val mappedItem = mapToViewModel(
            parsePlaylistPairs.first,
            if (show.showUrl.addQueryParams() == showUrl) null else show.showUrl,
            parsePlaylistPairs.second,
            show
        )

        storeToCache(mappedItem)

        return mappedItem.second
    }


    private suspend fun loadShows(): List<Show> {
        val showUrl = configRepo.getConfig().showsUrl
        // A failure clears cachedPlaylist and is rethrown to the caller by getOrThrow.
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
        // Binge shows and other shows are mapped into tiles by different feed mappers. Both take
        // the same arguments.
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

    /**
     * There is a precedence. When any collapsible categories exist, they alone fill
     * collapsibleGroup and the method returns. Otherwise movies fill it and the method returns.
     * Only when neither exists are episode videos gathered and more links preloaded. Each group
     * gets a fixed literal key.
     */
    private suspend fun preloadFeeds(
        list: List<ShowVideoCategory>,
        premiumSubscription: Boolean
    ) {
        val forMovies: List<ShowVideoCategory> =
            list.filter { item -> item.type == MOVIES }
        val forCollapsable: List<ShowVideoCategory> =
            list.filter { item -> item.type == COLLAPSIBLE }
        if (forCollapsable.isNotEmpty()) {
            Playlist(543984459, mutableListOf()).also {
                collapsibleGroup = it
                // Locked collapsible videos are kept only for a premium subscription.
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
            collapsibleGroup = Playlist(-1068259517, mutableListOf()).also {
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
                it.moreLabelUrl.isNullOrEmpty()
                        && it.type == EPISODE
                        && it.hasVideos()
            }
            .forEach {
                // The episode group is created on first need and appended to on later calls.
                if (episodeGroup == null) {
                    episodeGroup =
                        Playlist(
                            1482454902,
                            mutableListOf()
                        )
                }
                episodeGroup?.list
                    ?.addAll(it.videos.orEmpty())
            }

        // Each category with a more link has its categories loaded into categoryCache with the
        // same subscription flag.
        other.filter { !it.moreLabelUrl.isNullOrEmpty() }
            .forEach { loadAndCacheShowCategories(it.moreLabelUrl!!, premiumSubscription) }
    }

    private fun setExpandCollectionState(
        state: Show.OnDemandState,
        index: Int,
        isExpanded: Boolean
    ) {
        // expandedSet is a set, so adding an index already present or removing an absent one
        // leaves it unchanged. The shared state is replaced either way.
        val newState = if (isExpanded) {
            state.copy(expandedSet = state.expandedSet + index)
        } else {
            state.copy(expandedSet = state.expandedSet - index)
        }
        Show.currentOnDemandState.set(newState)
    }

    private suspend fun setShowState(state: ShowState): ShowState {
        val currentState = getShowState(state.showId)
        // Null fields in the incoming state keep the current values, and a show with no known
        // state starts from NEUTRAL with notify set to false.
        return currentState.copy(
            status = state.status ?: currentState.status,
            nofify = state.nofify ?: currentState.nofify
        )
    }

    private fun storeNotificationsLocally(list: List<ShowState>?) {
        // Stores the ids with notify set to true as one comma-joined string. A null or empty list
        // stores an empty string.
        localStorage.putString("showNotifyEnabledList",
            list?.filter { it.nofify == true }?.map { it.showId }.orEmpty()
                .joinToString(","))
    }

    // Loads the category feeds whose urls have no cached categories yet.
    private suspend fun asyncPreLoadShowCategories(
        categories: List<ShowVideoCategory>,
        show: Show
    ) {

        // Only episode-like and collection categories that have a more link are followed.
        val urls1 = categories.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type ==
                    ShowVideoCategory
                        .CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP || it.type == ShowVideoCategory.CategoryType.COLLECTION) && !it.moreLabelUrl.isNullOrEmpty()
        }

        // The more links are followed by the link urls of every collection item, flattened into
        // one list.
        val urls = urls1.filter { !it.moreLabelUrl.isNullOrEmpty() }.map { it.moreLabelUrl!! }
            .plus(
                urls1.filter {
                    it.type == ShowVideoCategory.CategoryType.COLLECTION
                }.map { it.items ?: emptyList() }
                    .map {
                        it.map { it.linkUrl }
                    }.takeIf { it.isNotEmpty() }?.reduce { acc, list -> (acc + list) } ?: emptyList()
            )

        val urls2 = urls1.filter { it.type == ShowVideoCategory.CategoryType.CLIP }
            .map { it.clips ?: emptyList() }
            .map {
                it.map { it.linkUrl }
            }.takeIf { it.isNotEmpty() }?.reduce { acc, list -> (acc + list) }
        // Urls whose tiles are already cached are dropped. This keeps the recursive loads from
        // fetching a page twice.
        val allUrls =
            urls.plus(urls2 ?: emptyList())
                .filter {
                    Show.onDemandCachcedCategories[it.addQueryParams().toKey()].isNullOrEmpty()
                }


        allUrls.forEach {
            loadShowCategoriesFeed(it.addQueryParams(), show)
        }
    }
    private var positions: MutableList<Int> = mutableListOf(0)

    // Appends the videos the user may play to feedCache, keyed by feed url.
    private fun buildPlaylist(feed: Pair<String, List<ShowVideoCategory>>) {

        // Episode-like rows with a more link seed the playlist of that linked page, keyed by the
        // link with params added, with their preview videos. Locked videos are left out for users
        // who are not authenticated.
        val categories1 = feed.second.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type ==
                    ShowVideoCategory
                        .CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP)
        }.filter {
            !it.moreLabelUrl.isNullOrEmpty()
        }.map {
            Pair(
                it.moreLabelUrl!!.addQueryParams(),
                it.videos?.filterNot {
                    !AuthSession.isAuthenticated && it.requiresAuth
                } ?: emptyList()
            )
        }
        categories1.forEach {
            if (it.second.isNotEmpty()) {
                val key = it.first.toKey()
                val currList = feedCache[key] ?: emptyList()
                feedCache[key] = (currList + it.second)
            }
        }

        // Collapsible videos without a more link join the current page's own playlist.
        val collapsibleCategories =
            feed.second.filter { it.type == ShowVideoCategory.CategoryType.COLLAPSIBLE && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { (it.collapsibles?.toList() ?: emptyList()) }
                .flatMap {
                    it.videos ?: emptyList()
                }.filterNot {
                    !AuthSession.isAuthenticated && it.requiresAuth
                }

        if (collapsibleCategories.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList =
                feedCache[key] ?: emptyList()
            feedCache[key] = (currList + collapsibleCategories)
        }

        // Movies without a more link are appended to the page playlist after any collapsible
        // videos.
        val movies = feed.second.filter { it.type == ShowVideoCategory.CategoryType.MOVIES && it.moreLabelUrl.isNullOrEmpty() }
            .flatMap {
                it.videos ?: emptyList()
            }.filterNot {
                !AuthSession.isAuthenticated && it.requiresAuth
            }

        if (movies.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList =
                feedCache[key] ?: emptyList()
            feedCache[key] = (currList + movies)
        }

        // Flat rows without a more link are appended last. Example: collapsible videos [a, b], no
        // movies and an episode row [c] give a page playlist of [a, b, c] when it started empty.
        val collectionsAndMiniLibraryEpisodes = feed.second.filter {
            (it.type == ShowVideoCategory.CategoryType.EPISODE || it.type == ShowVideoCategory.CategoryType.MINISODE || it.type == ShowVideoCategory.CategoryType.FEATURED_GROUP || it.type == ShowVideoCategory.CategoryType.GROUP || it.type == ShowVideoCategory.CategoryType.CLIP)
        }
            .filter {
                it.moreLabelUrl.isNullOrEmpty()
            }.flatMap { it.videos ?: emptyList() }.filterNot {
                !AuthSession.isAuthenticated && it.requiresAuth
            }

        if (collectionsAndMiniLibraryEpisodes.isNotEmpty()) {
            val key = feed.first.toKey()
            val currList = feedCache[key] ?: emptyList()
            feedCache[key] = (currList + collectionsAndMiniLibraryEpisodes)
        }
    }
}
