/*
 * Keeps per-show notification states, the in-memory playback queue and the set of expanded feed
 * sections, and builds show feeds. Show states are merged into a cached list, saved locally as
 * comma-joined ids of shows with notifications on, and paired with a post URL for the service. The
 * playback fields persist between calls until clearPlaylist resets them. setOnNextVideo loads a
 * playlist keyed by the feed URL's hash, and setCurrentVideoToPlaying copies the queued video into
 * Show.currentOnDemandState.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.service.entity.post.PostShowStatesDto
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import io.reactivex.Single
import org.kodein.di.DIAware
import timber.log.Timber

class ShowsRepositoryImpl : ShowsRepository, DIAware {

    /**
     * Cached show states, null until assigned; storeShowStates merges into it only when it is
     * non-null.
     */
    private var showStates: MutableList<ShowState>? = null
    /**
     * Holds the hash of the feed URL it was loaded from as its key, plus the videos from that
     * feed.
     */
    private var playlist: ShowsRepositoryImpl.Playlist? = null
    /**
     * Fallback playlist that replaces playlist when no feed URL is given or playlist is null.
     */
    private var playlistShowHomeEpisodes: ShowsRepositoryImpl.Playlist? = null
    private var currentPlayingVideo: Video = Video.dummy()
    /**
     * Indexes of collapsible sections to show expanded; the section with index 0 starts expanded.
     */
    private var expandedCollectionIndex: MutableList<Int> = mutableListOf(0)

    // Fields given in state win; missing ones fall back to the existing newState.
    private fun mergeShowState(state: ShowState, newState: ShowState) =
        newState.copy(
            status = state.status ?: newState.status,
            nofify = state.nofify ?: newState.nofify
        )

    /**
     * A show with no stored state defaults to NEUTRAL with notifications off.
     */
    override fun getShowState(id: String) = getShowStates().map { list ->
        list.find { it.showId == id }
            ?: ShowState(id, ShowState.Status.NEUTRAL, false)
    }

    /**
     * Turns notify off for every cached state and writes the whole list back through
     * setShowStates.
     */
    override fun clearShowNotificationStatus() =
        getShowStates().flatMapCompletable { list ->
            setShowStates(list.map {
                it.copy(
                    nofify = false
                )
            }
            )
        }

    /**
     * Each pref with a new showId is appended, and an existing one has its status and nofify
     * replaced outright, nulls included, unlike mergeShowState. Only prefs, not the whole cached
     * list, are mapped to DTOs.
     */
    private fun storeShowStates(prefs: MutableList<ShowState>): Pair<String, List<PostShowStatesDto>> {
        showStates?.apply {
            prefs.forEach { state ->
                val index = indexOfFirst { it.showId == state.showId }
                if (index == -1) {
                    add(state)
                } else {
                    set(index, get(index).copy(status = state.status, nofify = state.nofify))
                }
            }
        }
        storeNotificationsLocally(showStates)
        val currentConfig = configRepo.getCurrentConfig()
        if (currentConfig == null) {
            Timber.e("current config is null")
        }
        // With no current config the URL is the empty string, but the DTOs are still built.
        return (currentConfig?.setShowStatesUrl ?: "") to showStatesMapper.transform(User.currentUser.id, prefs)
    }

    /**
     * An empty stored value splits into a list holding one empty string, not an empty list.
     */
    override fun getStoredShowNotificationsLocally() =
        localStorage.getString("showNotifyEnabledList", "")
            .split(",")

    private fun storeNotificationsLocally(states: List<ShowState>?) {
        // Only states whose nofify is exactly true are saved, so null counts as off. A null list
        // writes an empty value.
        localStorage.putString(
            "showNotifyEnabledList",
            (states?.filter { it.nofify == true }?.map { it.showId } ?: emptyList()).joinToString(",")
        )
    }

    private fun storeToService(p: Pair<String, List<PostShowStatesDto>>): Completable {
        // An empty DTO list skips the service call entirely.
        return if (p.second.isNotEmpty()) {
            cnService.setShowStates(p.first, p.second)
        } else {
            Completable.complete()
        }
    }

    override fun getShowsWithNotifications(): Single<List<Show>> =
        getShows().map {
            it.filter { it.notificationData != null }
        }

    override fun clearPlaylist(): Single<Video> {
        playlist = null
        playlistShowHomeEpisodes = null
        currentPlayingVideo = Video.dummy()
        expandedCollectionIndex = mutableListOf(0)
        return Single.just(currentPlayingVideo)
    }

    /**
     * If the video is already in a playlist keyed by this URL, it is only marked as next. A
     * non-empty URL loads a new playlist first. Otherwise the home-episode playlist is reused when
     * it has videos. A null URL hashes to 0.
     */
    override fun setOnNextVideo(video: Video, url: String?): Single<Video> {
        return authManager.isAuthenticated()
            .flatMap { auth ->
                if (playlist?.list?.contains(video) == true && playlist?.key == url.hashCode()) {
                    // no need to do anything, next video is already set
                    setOnNextVideo(video)
                } else if (!url.isNullOrEmpty()) {
                    // The playlist is replaced before loading finishes, and videos are appended
                    // once the categories arrive. Videos needing auth are dropped for
                    // unauthenticated users, and null video lists count as empty.
                    playlist = Playlist(
                        url.hashCode(),
                        arrayListOf()
                    )
                    loadAndCacheShowCategories(url, auth.isAuthenticated)
                        .map { categories ->
                            playlist?.list?.addAll(
                                categories.map { category ->
                                    category.videos?.filter { video ->
                                        auth.isAuthenticated || !video.requiresAuth
                                    }
                                }.flatMap { it.orEmpty() }.toMutableList()
                            )
                        }
                        .flatMap { setOnNextVideo(video) }
                } else {
                    //need to reset the playlist
                    if (playlistShowHomeEpisodes?.list?.isNotEmpty() == true) {
                        playlist = playlistShowHomeEpisodes
                    }
                    setOnNextVideo(video)
                }
            }
    }

    private fun setOnNextVideo(video: Video): Single<Video> {
        if (playlist == null && playlistShowHomeEpisodes?.list?.isNotEmpty() == true) {
            playlist = playlistShowHomeEpisodes
        }
        // The queued video is flagged as next, not playing, until setCurrentVideoToPlaying runs.
        currentPlayingVideo = video.copy(isPlaying = false, isNext = true)
        return Single.just(currentPlayingVideo)
    }

    override fun setCurrentVideoToPlaying(): Single<Video> =
        if (currentPlayingVideo != Video.dummy()) {
            currentPlayingVideo = currentPlayingVideo.copy(isPlaying = true, isNext = false)
            // Replaces the play state with the show URL (with query params added), the current
            // video and PLAYING, then stores the copy back.
            Show.currentOnDemandState.get().run {
                copy(
                    playState = Show.OnDemandPlayState(
                        show.showUrl.addQueryParams(),
                        currentPlayingVideo,
                        ShowVideoListModel.PlayState.PLAYING
                    )
                ).let { Show.currentOnDemandState.set(it) }
            }
            Single.just(currentPlayingVideo)
        } else {
            Single.just(Video.dummy())
        }

    override fun getCurrentPlayingVideo() = Single.just(currentPlayingVideo)

    override fun playNextVideoFromPlaylist() =
        getNextVideoFromPlaylist().flatMap {
            setOnNextVideo(it)
        }

    override fun getNextVideoFromPlaylist(): Single<Video> {
        return getNextVideo()
    }

    /**
     * Collapsibles whose index is not in expandedCollectionIndex are collapsed and lose their
     * videos. For example, with [0, 2], index 1 gets an empty list.
     */
    private fun expandCollapsible(collapsibleCat: ShowVideoCategory) =
        collapsibleCat.copy(collapsibles = collapsibleCat.collapsibles?.map {
            if (expandedCollectionIndex.contains(it.index))
                it.copy(expanded = true)
            else
                it.copy(expanded = false, videos = listOf())
        })

    /**
     * Adding an index already present, or removing one that is absent, is a no-op, so repeated
     * calls are harmless.
     */
    override fun expandCollapseCollection(index: Int, expand: Boolean): Completable {
        if (expand && !expandedCollectionIndex.contains(index)) {
            expandedCollectionIndex.add(index)
        } else if (!expand && expandedCollectionIndex.contains(index)) {
            expandedCollectionIndex.remove(index)
        }
        return Completable.complete()
    }

    /**
     * Steps run in order: auth check, category load, preload for the home feed only,
     * updateVideoState, collapsible expansion, then a zip with the state-based play status.
     */
    override fun getShowFeed(url: String, isHomeFeed: Boolean): Single<List<ShowVideoCategory>> {
        return authManager.isAuthenticated()
            .flatMap { auth ->
                loadAndCacheShowCategories(url, auth.isAuthenticated)
                    .doOnSuccess {
                        if (isHomeFeed) {
                            preloadFeeds(it, auth.isAuthenticated)
                        }
                    }
            }
            .map { updateVideoState(it, isHomeFeed) }
            .map {
                val list = ArrayList<ShowVideoCategory>()
                it.forEach {
                    // Only COLLAPSIBLE categories are rewritten, and the others keep their
                    // position unchanged.
                    if (it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE) {
                        list.add(expandCollapsible(it))
                    } else {
                        list.add(it)
                    }
                }
                list
            }.zipWith(userRepo.getStateBasedPlayStatus()) { list, stateBasedPlayList ->
                injectStateBasedPlay(list, stateBasedPlayList)
            }
    }
}
