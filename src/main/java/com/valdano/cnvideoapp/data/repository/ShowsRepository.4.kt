package com.valdano.cnvideoapp.data.repository

import app.auth.AuthSession
import app.model.Creative2
import app.model.LiveMetaData
import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.User
import app.show.api.ShowService
import com.valdano.cnvideoapp.data.base.DateAndUrlUtils
import com.valdano.cnvideoapp.data.base.DeferredCache
import java.net.URISyntaxException
import org.kodein.di.b2_2

// This excerpt shows part of the ShowsRepository class. It handles show, playlist, video
// and show-state lookups. The listed members, declared in the other parts, are used here:
//   private fun expandCollapsible(category: ShowVideoCategory): ShowVideoCategory
//   private val authManager: AuthProvider
//   private val cnService: CnService
//   private val configRepo: ConfigStore
//   private val mapper: ShowsDataMapper
//   private suspend fun getPlaylist(url: String, show: Show): List<Creative2>
//   private val userRepo: UserStore
//   private fun injectStateBasedPlay(list: List<ShowVideoCategory>, plays: List<StateBasedPlay>): List<ShowVideoCategory>
//   private suspend fun injectStateBasedPlayOnVideo(video: Creative2): Creative2
//   private suspend fun loadAndCacheShowCategories(url: String, authenticated: Boolean): List<ShowVideoCategory>
//   private suspend fun preloadFeeds(list: List<ShowVideoCategory>, authenticated: Boolean)
//   private fun setShowStates(states: List<ShowState>)
//   private fun updateVideoState(list: List<ShowVideoCategory>, flag: Boolean): List<ShowVideoCategory>
//   override suspend fun getShows(): List<Show>
//   override suspend fun setShowStates(states: List<ShowState>)
class ShowsRepository : ShowService, b2_2 {

    private var cachedPlaylist: List<Creative2>? = null
    private var showStates: List<ShowState>? = null
    private lateinit var cache2: DeferredCache
    private var currentVideo: Creative2? = null

    @Throws(URISyntaxException::class)
    override suspend fun getShowFeed(showUrl: String, isOfflineAccessDto: Boolean): List<ShowVideoCategory> {
        val authStatus = authManager.isAuthenticated()
        val categories = loadAndCacheShowCategories(showUrl, authStatus.isAuthenticated)
        // Feeds are preloaded only for offline access, before video state is applied.
        if (isOfflineAccessDto) preloadFeeds(categories, authStatus.isAuthenticated)
        val withVideoState = updateVideoState(categories, isOfflineAccessDto)
        val afterCollapsible = withVideoState.map { cat ->
            when (cat.type) {
                ShowVideoCategory.CategoryType.COLLAPSIBLE -> expandCollapsible(cat)
                else -> cat
            }
        }
        // State-based play is injected last, after collapsible categories have been expanded.
        val stateBasedPlays = userRepo.getStateBasedPlayStatus()
        return injectStateBasedPlay(afterCollapsible, stateBasedPlays)
    }

    override suspend fun getLiveMetaData(baseUrl: String): List<LiveMetaData> {
        val liveStreamApi = configRepo.getConfig().liveStreamApi
        val transformedLiveStreamUrl = DateAndUrlUtils.transformLiveStreamUrl(liveStreamApi, baseUrl)
        val liveStreamMetaData = cnService.getLiveStreamMetaData(transformedLiveStreamUrl)
        return mapper.transformLiveStream(liveStreamMetaData)
    }

    override suspend fun getNextVideo(): Creative2 {
        val show = Show.OnDemandStateHolder.currentOnDemandState.get()
        val url = show.playState?.playlistUrl ?: show.show.showUrl
        val transformedUrl = CacheKeys.addQueryParams(url)
        val playlist = getPlaylist(transformedUrl, show.show)
        val filteredPlaylist = playlist.filter {
            // Signed-out users only get videos that do not require auth, so the next index is
            // counted within that subset.
            AuthSession.accessor.isAuthenticated() || !it.requiresAuth
        }
        val currentVideoId = filteredPlaylist.indexOfFirst {
            // The elvis binds tighter than ==, so a missing play state is compared as an empty
            // string.
            it.id == show.playState?.video?.id ?: ""
        }
        // If the current video is not in the filtered list, indexOfFirst gives -1, so playback
        // starts at index 0; after the last item it wraps to 0 (size 3, current 2 -> next 0). An
        // empty filtered playlist makes the lookup below throw.
        val nextVideoIndex =
            if (currentVideoId + 1 in filteredPlaylist.indices) currentVideoId + 1 else 0
        // The chosen video is marked as coming from the playlist, not from state-based play,
        // before state-based play is injected.
        currentVideo = filteredPlaylist[nextVideoIndex].copy(isStateBasedPlay = false, isFromPlaylist = true)
        return injectStateBasedPlayOnVideo(currentVideo!!)
    }

    override suspend fun getNewShow(): Show? =
        getShows().firstOrNull { it.isNewShow() }

    override suspend fun getLikedShows(): List<Show> =
        getShows().filter { it.showProps.isLiked() }

    override suspend fun getNextVideoFromPlaylist(): Creative2 = getNextVideo()

    override suspend fun getShowById(id: String): Show =
        getShows().first { it.id == id }

    override suspend fun getShowStates(): List<ShowState> {
        val cachedStates = showStates
        // The in-memory list, when set, short-circuits the network and cache2 entirely.
        if (cachedStates != null) return cachedStates
        return cache2.withCache {
            val configDto = configRepo.getConfig()
            val transformedCiUrl = DateAndUrlUtils.transformCnUrl(
                urlString = configDto.getShowStateUrl,
                memberId = User.userHolder.currentUser.id
            )
            val response = cnService.getShowStates(transformedCiUrl)
            val states = response.map { showState ->
                ShowState(
                    showId = showState.showId,
                    status = when (showState.status) {
                        ShowState.ShowStatus.LIKED.s -> ShowState.ShowStatus.LIKED
                        ShowState.ShowStatus.DEADZONE.s -> ShowState.ShowStatus.DEADZONE
                        ShowState.ShowStatus.DISLIKED.s -> ShowState.ShowStatus.DISLIKED
                        else -> ShowState.ShowStatus.NEUTRAL
                    },
                    notify = showState.notify
                )
            }
            setShowStates(states.toMutableList())
            states
        }
    }

    override suspend fun getShowState(showId: String): ShowState =
        getShowStates().firstOrNull { it.showId == showId }
            ?: ShowState(showId, ShowState.ShowStatus.NEUTRAL, false)
}
