/*
 * Serves the show catalogue, each user's per-show like and notify states, and the video feeds and
 * playback state behind the on-demand screens. Remote data comes through CnService at URLs built
 * from the config and the current user id, and is mapped into domain entities. Show lists are
 * joined with the user's states, then with in-app message flags read from LocalStorage. Many kinds
 * of state are shared across calls: the in-memory show states mirrored to storage, per-URL
 * category and playlist maps, the current video, and the global Show.currentOnDemandState and
 * Show.onDemandCachcedCategories. Most on-demand methods read the show that setCurrentShow put
 * into that global state, so setCurrentShow is expected to run first.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowState.Status
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import app.model.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.LiveMetaData
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import com.valdano.cnvideoapp.data.service.entity.post.PostShowStatesDto
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import timber.log.Timber
import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestApptimizePrioritizeUnlocked
import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.common.base.abTestShowAllEpisodesOnShowHomeOnDemand
import com.valdano.cnvideoapp.common.base.abTestShowHomeUnlockedEpsiodeAmount
import com.valdano.cnvideoapp.common.base.abTestTooltipEnabled
import com.valdano.cnvideoapp.data.base.transformLiveStreamUrl
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowVideoCatergoryMapper
import io.reactivex.Observable
import java.net.URI
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import io.reactivex.functions.Consumer
import com.valdano.cnvideoapp.data.repository.mapper.BingeVideoCategoryModelMapper
import com.valdano.cnvideoapp.data.repository.mapper.ShowVideoCategoryModelMapper
import kotlin.Pair


/**
 * Gets all of its collaborators from the Kodein container passed in, and implements both the
 * ShowsRepository contract and DIAware.
 */
class ShowsRepositoryImpl(override val di: DI) : ShowsRepository, DIAware {
    /**
     * Each `by instance()` delegate resolves its dependency from di on first access, not when the
     * object is built.
     */
    private val localStorage: LocalStorage by instance()
    private val showStatesMapper: ShowStatesMapper by instance()
    private val configRepo: ConfigRepository by instance()
    private val userRepo: UserRepository by instance()
    private val cnService: CnService by instance()
    private val mapper: ShowsDataMapper by instance()
    private val authManager: AuthManager by instance()
    private var showsFeedCache: LatestValueCache<List<Show>>? = null
    private var shows: List<Show>? = null
    // Every assignment also mirrors the notification flags into local storage
    private var showStates: MutableList<ShowState>? = null
        set(value) {
            field = value
            // Assigning null writes an empty id list to storage, because storeNotificationsLocally
            // treats null as no states.
            storeNotificationsLocally(value)
        }
    /**
     * Built on first access from the show-list load, which runs on the io scheduler. clearShows
     * clears it together with the remote states cache.
     */
    private val showsFeed by lazy {
        LatestValueCache(loadShows().subscribeOn(Schedulers.io()))
    }
    /**
     * Loads the config, fills the user id into its show-state URL, and fetches the states on the
     * io scheduler. getShowStates reads this only while the in-memory showStates is still null.
     */
    private val getRemoteShowStates by lazy {
        LatestValueCache(configRepo.getConfig()
                .flatMap { config ->
                    cnService.getShowStates(
                        config.getShowStateUrl.transformCnUrl(
                            User.currentUser.id)
                    )
                        .map { stateList ->
                            stateList
                                .map { stateDto ->
                                    ShowState(
                                        stateDto.showId,
                                        when (stateDto.status) {
                                            // Each status string is compared with the `s` value of
                                            // LIKED, DEADZONE and DISLIKED in turn. A string that
                                            // matches none of them, including an unknown one,
                                            // becomes NEUTRAL.
                                            Status.LIKED.s -> Status.LIKED
                                            Status.DEADZONE.s ->
                                                Status.DEADZONE
                                            Status.DISLIKED.s ->
                                                Status.DISLIKED
                                            else -> Status.NEUTRAL
                                        },
                                        stateDto.notify
                                    )
                                }
                        }
                        .subscribeOn(Schedulers.io())
                })
    }

    /**
     * Video.dummy() acts as the marker for no current video. setCurrentVideoToPlaying and
     * updateVideoState compare against it before doing any work.
     */
    private var currentPlayingVideo: Video = Video.dummy()

    /**
     * Caches category lists under the key "<url hash><auth>", so the same URL is stored separately
     * for the signed-in and signed-out cases.
     */
    private var categories = hashMapOf<String, List<ShowVideoCategory>>()
    /**
     * Holds the collapsible indices that are shown expanded. It starts as [0], so the first
     * collapsible is open, and clearPlaylist restores it to [0].
     */
    private var expandedCollectionIndex = mutableListOf(0)
    /**
     * Maps url.toKey() to a video playlist. getBuildPlaylist appends to these lists and
     * getPlaylist reads them when choosing the next video.
     */
    private val playlists = mutableMapOf<String, List<Video>>()
    /**
     * Completes once the show list and the states have both loaded and been combined; the list
     * itself is thrown away. An error from either load fails the Completable.
     */
    override fun initialize(): Completable {
        return getShows().ignoreElement()
    }
    /**
     * Zips the cached feed with the user's states and sets isLiked on each show, then sets the
     * in-app message flags. Both steps write into each Show's showProps in place instead of
     * copying the show.
     */
    override fun getShows(): Single<List<Show>> {
        return showsFeed
            .get()
            .zipWith(
                getShowStates(),
                BiFunction<List<Show>, List<ShowState>, List<Show>> { shows, stateList ->
                    injectLikeSatus(shows, stateList)
                }
            )
            .map {
                injectInAppMessageStatus(it)
            }
    }
    /**
     * The in-memory showStates list is left as it is, so getShowStates keeps answering from it
     * after this call.
     */
    override fun clearShows() {
        getRemoteShowStates.clear()
        showsFeed.clear()
    }
    /**
     * Emits the first show flagged as new, or null when no show has the flag.
     */
    override fun getNewShow(): Single<Show?> {
        return getShows().map { showList -> showList.find { show -> show.isNewShow } }
    }
    override fun getShowsByLiked(): Single<List<Show>> {
        // The sort key !isLiked is false for liked shows, so they come first. sortedBy is stable,
        // so the feed order is kept inside each group.
        return getShows()
            .map { showList -> showList.sortedBy { !it.showProps.isLiked } }
    }
    /**
     * Emits the first featured binge show, or null when there is none.
     */
    override fun getFeaturedBingeShow(): Single<Show?> {
        return getShows().map { showList -> showList.firstOrNull { it.isFeaturedBingeShow } }
    }
    /**
     * Filters after the liked-first sort, so liked shows in the edit mix come first.
     */
    override fun getEditMixlistShows(): Single<List<Show>> {
        return getShowsByLiked().map { showList -> takeEditMixlistedShows(showList) }
    }
    override fun getWhitelistShows(): Single<List<Show>> {
        return getShows().map { takeWhitelistedShows(it) }
    }
    override fun getLikedShows(): Single<List<Show>> {
        return getShows().map { showList ->
            showList.filter {
                it.showProps.isLiked
            }
        }
    }
    /**
     * first() throws NoSuchElementException when no show has this id, so the Single ends with that
     * error.
     */
    override fun getShowById(id: String): Single<Show> {
        return getShows().map { showList ->
            showList.first { it.id == id }
        }
    }
    /**
     * Liked whitelisted shows come first, with the feed order kept inside each group.
     */
    override fun getWhitelistShowsByLiked(): Single<List<Show>> {
        return getWhitelistShows()
            .map {
                it.sortedBy { show -> !show.showProps.isLiked }
            }
    }
    /**
     * Each requested state is resolved against its stored value by setShowState. Single.merge
     * combines the results in completion order, not input order. The merged list updates memory
     * and storage, and is then posted to the service. An empty input list reaches storeToService
     * with no DTOs and completes without a network call.
     */
    override fun setShowStates(list: List<ShowState>): Completable {
        return Single
            .merge(
                list.map { pref ->
                    setShowState(pref)
                }
            )
            .toList()
            .map { states -> storeShowStates(states) }
            .flatMapCompletable {
                storeToService(it)
            }
    }
    /**
     * The first call fetches the states remotely. Later calls return the same mutable list that
     * storeShowStates edits in place.
     */
    override fun getShowStates(): Single<List<ShowState>> {
        val showStates = this.showStates
        return if (showStates == null)
            // Assigning through the property setter also writes the notify-enabled ids to local
            // storage.
            getRemoteShowStates.get().doOnSuccess { this.showStates = it.toMutableList() }
        else
            Single.just(showStates)
    }
    /**
     * nofify is nullable, so the comparison with true drops both false and null.
     */
    override fun getEnabledNotificationsShowIds(): Single<List<String>> {
        return getShowStates()
            .map { stateList ->
                stateList.filter { it.nofify == true }
                    .map { it.showId }
            }
    }
    /**
     * Toggles the status against the stored one. If stored is LIKED and LIKED is requested, the
     * result is NEUTRAL; if stored is NEUTRAL and LIKED is requested, the result stays LIKED. A
     * null status stays null unless the stored one is also null.
     */
    private fun setShowState(state: ShowState): Single<ShowState> {
        return getShowState(state.showId).map { stateOld ->
            state.copy(
                status =
                if (stateOld.status == state.status)
                    Status.NEUTRAL
                else
                    state.status
            )
        }
    }
    /**
     * The playlist that setOnNextVideo and preloadFeeds build. Its key is compared with
     * url.hashCode() and with clip link hashes in updateVideoState.
     */
    private var playlist: Playlist? = null
    /**
     * Episode videos gathered from the show home by preloadFeeds. They are used as the playlist
     * when no other playlist is set.
     */
    private var playlistShowHomeEpisodes: Playlist? = null

    // ---- from ShowsRepositoryImpl.2.kt

    // Fields given in state win; missing ones fall back to the existing newState.
    private fun mergeShowState(state: ShowState, newState: ShowState) =
        newState.copy(
            status = state.status ?: newState.status,
            nofify = state.nofify ?: newState.nofify
        )

    /**
     * A show with no stored state gets NEUTRAL with notify false, so callers always receive a
     * state.
     */
    override fun getShowState(id: String) = getShowStates().map { list ->
        list.find { it.showId == id }
            ?: ShowState(id, ShowState.Status.NEUTRAL, false)
    }

    /**
     * Sends every stored state again with nofify set to false, in one setShowStates call.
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
     * Upserts each pref into showStates by showId, replacing status and nofify on a match and
     * appending otherwise. Nothing is stored in memory while showStates is still null. Only the
     * prefs passed in become DTOs, not the whole list.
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
        // Editing the list in place does not run the property setter, so the notify ids are
        // written to storage here explicitly.
        storeNotificationsLocally(showStates)
        val currentConfig = configRepo.getCurrentConfig()
        // Without a config the error is only logged, and the posting URL becomes an empty string.
        if (currentConfig == null) {
            Timber.e("current config is null")
        }
        // Pairs the posting URL with DTOs built from the current user id and the prefs as model
        // states.
        return (currentConfig?.setShowStatesUrl ?: "") to showStatesMapper.transform(User.currentUser.id, prefs.map { it.toModelState() })
    }

    /**
     * Reads back the comma-joined show ids that storeNotificationsLocally writes, split on commas.
     */
    override fun getStoredShowNotificationsLocally() =
        localStorage.getString("showNotifyEnabledList", "")
            .split(",")

    /**
     * Keeps only the states whose nofify is true. For A(true), B(false) and C(true) the stored
     * value is "A,C".
     */
    private fun storeNotificationsLocally(states: List<ShowState>?) {
        localStorage.putString(
            "showNotifyEnabledList",
            (states?.filter { it.nofify == true }?.map { it.showId } ?: emptyList()).joinToString(",")
        )
    }

    /**
     * Calls the service only when there is at least one DTO to post.
     */
    private fun storeToService(p: Pair<String, List<PostShowStatesDto>>): Completable {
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

    /**
     * Resets both playlists, the current video and the expanded collapsibles to their starting
     * values, then emits the dummy video.
     */
    override fun clearPlaylist(): Single<Video> {
        playlist = null
        playlistShowHomeEpisodes = null
        currentPlayingVideo = Video.dummy()
        expandedCollectionIndex = mutableListOf(0)
        return Single.just(currentPlayingVideo)
    }

    /**
     * Handles three cases. If the current playlist already has the video under this URL's hash,
     * only the up-next mark changes. If the URL is not empty, a new playlist is built from its
     * categories. Otherwise the show-home episodes are restored as the playlist. A null url hashes
     * to 0 through Kotlin's nullable hashCode.
     */
    override fun setOnNextVideo(video: Video, url: String?): Single<Video> {
        return authManager.isAuthenticated()
            .flatMap { auth ->
                if (playlist?.list?.contains(video) == true && playlist?.key == url.hashCode()) {
                    // no need to do anything, next video is already set
                    setOnNextVideo(video)
                } else if (!url.isNullOrEmpty()) {
                    // The playlist is replaced before loading starts, so the key is already set
                    // when the videos are added.
                    playlist = Playlist(
                        url.hashCode(),
                        arrayListOf()
                    )
                    // Uses the cached categories when present. Videos that need auth are dropped
                    // for signed-out users before being added to the new playlist.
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
                        // Restores the show-home episodes only when that list has videos;
                        // otherwise the existing playlist is kept.
                        playlist = playlistShowHomeEpisodes
                    }
                    setOnNextVideo(video)
                }
            }
    }

    /**
     * Falls back to the show-home episodes when no playlist is set. It then stores the video as up
     * next, not yet playing.
     */
    private fun setOnNextVideo(video: Video): Single<Video> {
        if (playlist == null && playlistShowHomeEpisodes?.list?.isNotEmpty() == true) {
            playlist = playlistShowHomeEpisodes
        }
        // A copy is stored, so the flags set here do not change the Video the caller passed in.
        currentPlayingVideo = video.copy(isPlaying = false, isUpNext = true)
        return Single.just(currentPlayingVideo)
    }

    /**
     * Does nothing while the current video is the dummy. Otherwise it marks the video as playing
     * and writes a PLAYING play state for the current show's URL into the global on-demand state.
     */
    override fun setCurrentVideoToPlaying(): Single<Video> =
        if (currentPlayingVideo != Video.dummy()) {
            currentPlayingVideo = currentPlayingVideo.copy(isPlaying = true, isUpNext = false)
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

    /**
     * getNextVideo picks the video from the global playlist; setOnNextVideo then stores it again
     * as up next.
     */
    override fun playNextVideoFromPlaylist() =
        getNextVideoFromPlaylist().flatMap {
            setOnNextVideo(it)
        }

    override fun getNextVideoFromPlaylist(): Single<Video> {
        return getNextVideo()
    }

    /**
     * Marks collapsibles whose index is in expandedCollectionIndex as expanded. All others are
     * collapsed and their videos emptied. With [0, 2] and indices 0, 1 and 2, index 1 comes back
     * collapsed with no videos.
     */
    private fun expandCollapsible(collapsibleCat: ShowVideoCategory) =
        collapsibleCat.copy(collapsibles = collapsibleCat.collapsibles?.map {
            if (expandedCollectionIndex.contains(it.index))
                it.copy(expanded = true)
            else
                it.copy(expanded = false, videos = listOf())
        })

    /**
     * Adds or removes the index only when the state changes, so the list never holds duplicates.
     * remove takes the value here; Kotlin uses removeAt for positions.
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
     * Loads the categories for the auth state, preloads related feeds for the home feed, marks the
     * current video, and applies collapsible expansion. Finally it zips the result with the user's
     * play progress.
     */
    override fun getShowFeed(url: String, isHomeFeed: Boolean): Single<List<ShowVideoCategory>> {
        return authManager.isAuthenticated()
            .flatMap { auth ->
                loadAndCacheShowCategories(url, auth.isAuthenticated)
                    .doOnSuccess {
                        if (isHomeFeed) {
                            // Runs as a side effect of a successful load. It rebuilds the
                            // playlists, and for episode feeds it starts background loads.
                            preloadFeeds(it, auth.isAuthenticated)
                        }
                    }
            }
            .map { updateVideoState(it, isHomeFeed) }
            .map {
                val list = ArrayList<ShowVideoCategory>()
                it.forEach {
                    // Only collapsible categories are rewritten; every other category passes
                    // through unchanged.
                    if (it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE) {
                        list.add(expandCollapsible(it))
                    } else {
                        list.add(it)
                    }
                }
                list
            }.zipWith(userRepo.getStateBasedPlayStatus()) { list, stateBasedPlayList ->
                injectStateBasedPlay(list, stateBasedPlayList.orEmpty().filterNotNull())
            }
    }

    // ---- from ShowsRepositoryImpl.3.kt
    fun getCatgory(url: String): Single<List<ShowVideoCategory>> {
        // Reads the global AuthenticationStatus instead of asking authManager.
        return loadAndCacheShowCategories(url, AuthenticationStatus.isAuthenticated)
    }

    /**
     * Serves the category list from the categories map when it is cached. Otherwise it loads the
     * list with the A/B test parameters added and caches it on success only, so a failed load is
     * retried next time. For a URL hash of 123 and auth true, the key is "123true".
     */
    private fun loadAndCacheShowCategories(url: String, auth: Boolean): Single<List<ShowVideoCategory>> {
        val testUrl = url.abTestApptimizePrioritizeUnlocked().abTestComingSoonEnabled()
        // Cache key is built from the url as given, before the A/B test parameters are applied
        val key = "${url.hashCode()}$auth"
        return if (categories.containsKey(key)) {
            Single.just(categories.getValue(key))
        } else {
            loadShowCategories(testUrl, auth).map { list ->
                list.map { category ->
                    if (category.type == ShowVideoCategory.VideoCategoryType.GROUP) {
                        // Group categories get the feed URL they came from, with the test
                        // parameters, as their more-label link.
                        category.copy(moreLabelUrl = testUrl)
                    } else {
                        category
                    }
                }
            }.doOnSuccess { categories[key] = it }
        }
    }

    /**
     * Adds the auth flag with "?" when the URL has no query and with "&" when it already has one,
     * then adds further test parameters. URI throws on a malformed URL at the moment this method
     * runs, before any Single exists.
     */
    private fun loadShowCategories(url: String, auth: Boolean) = cnService.getShowFeed("$url${if (URI(
            url
        ).query?.isNotEmpty() == true) "&" else "?"}auth=$auth".abTestAllowOnDemandLiveStream().abTestShowHomeUnlockedEpsiodeAmount().abTestShowAllEpisodesOnShowHomeOnDemand())
        .map { ShowVideoCatergoryMapper.transform(it).map { category -> category.toDomainCategory() } }

    /**
     * Only the first matching branch runs: collapsibles win over movies, and movies win over the
     * episode fallback. The first two branches replace the playlist under fixed keys.
     */
    private fun preloadFeeds(list: List<ShowVideoCategory>, auth: Boolean) {
        val collapsibles = list.filter { it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE }
        val movies = list.filter { it.type == ShowVideoCategory.VideoCategoryType.MOVIES }
        when {
            collapsibles.isNotEmpty() -> {
                // Adds every video in every collapsible, skipping videos that need auth when the
                // user is signed out.
                playlist = Playlist(543984459, mutableListOf())
                playlist?.list?.addAll(
                    collapsibles.flatMap { (it.collapsibles ?: emptyList()).flatMap { (it.videos ?: emptyList()).filter { v -> auth || !v.requiresAuth } } }.toMutableList()
                )
            }
            // Builds the playlist from the videos of all movie categories, in category order.
            movies.isNotEmpty() -> playlist = Playlist(-1068259517,
                       movies.flatMap { it.videos ?: emptyList() }.toMutableList())
            else -> {
                val categories = list.filter {
                    it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP
                }
                // Episode categories with videos and no see-all URL are added to the show-home
                // episode list. That list is created once and added to on later calls.
                categories.forEach {category ->
                    if (category.moreLabelUrl.isNullOrEmpty() &&
                        category.type == ShowVideoCategory.VideoCategoryType.EPISODE &&
                        category.hasVideos()) {
                        if (playlistShowHomeEpisodes == null) {
                            playlistShowHomeEpisodes = Playlist(1482454902, mutableListOf())
                        }
                        playlistShowHomeEpisodes?.list?.addAll(category.videos ?: emptyList())
                    }
                }
                // Loads each category's see-all feed one after another so the categories map is
                // filled ahead of time. Results and errors are both ignored, and the subscription
                // is not kept.
                Observable.fromIterable(categories)
                    .concatMap {
                        val seeAllUrl = it.moreLabelUrl
                        if (seeAllUrl.isNullOrEmpty()) {
                            Observable.just(listOf(it))
                        } else {
                            loadAndCacheShowCategories(seeAllUrl, auth).toObservable()
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            }
        }
    }

    /**
     * Fills the user id and the test parameters into the config's shows URL and maps the response
     * to domain shows. The shows field is set to the result, or back to null on error.
     */
    private fun loadShows() = configRepo.getConfig().flatMap { config ->
        cnService.getShows(
            config.showsUrl.transformCnUrl(User.currentUser.id).abTestApptimizeEpisodesOnly().abTestAllowOnDemandLiveStream().abTestTooltipEnabled().abTestIncludeBingeEnabled().abTestComingSoonEnabled()).map { mapper.transform(it).map { show -> show.toDomainShow() } }
            .doOnSuccess { shows = it }
            .doOnError { shows = null }
    }

    private fun takeWhitelistedShows(list: List<Show>) = list.filter { it.isWhiteListedIntro }
    private fun takeEditMixlistedShows(list: List<Show>) = list.filter { it.isInEditMix }
    /**
     * Stores the hash of the current featured message. injectInAppMessageStatus hides the
     * indicator while the stored hash equals the current one, so a changed message shows again.
     */
    override fun setInAppMessageIndicatorViewed(show: Show): Completable {
        localStorage.putInt("${show.id}_indicator", show.featuredMessage.hashCode())
        return Completable.complete()
    }

    /**
     * Like the indicator, but under the "_message" key, so the message itself and its indicator
     * are tracked separately.
     */
    override fun setInAppMessageViewed(show: Show): Completable {
        localStorage.putInt("${show.id}_message", show.featuredMessage.hashCode())
        return Completable.complete()
    }

    /**
     * Builds the live-stream URL from the config's API and the channel, then maps each entry to
     * domain metadata.
     */
    override fun getLiveMetaData(channel: String?) = configRepo.getConfig().flatMap { config ->
        cnService.getLiveStreamMetaData(config.liveStreamApi.transformLiveStreamUrl(channel))
            .map { mapper.transformLiveStream(it).map { data -> data.toDomainLiveMetaData() } }
    }

    /**
     * For each show with a featured message, a flag is true unless the stored hash matches, and
     * nothing stored reads as -1. Shows without a message have both keys removed, so a later
     * message starts as unseen.
     */
    private fun injectInAppMessageStatus(list: List<Show>) = list.fold(mutableListOf<Show>()) { acc, item ->
        if (item.featuredMessage.isNotEmpty()) {
            item.showProps.showFeaturedIndicator = localStorage.getInt("${item.id}_indicator", -1) != item.featuredMessage.hashCode()
            item.showProps.showFeaturedMessage = localStorage.getInt("${item.id}_message", -1) != item.featuredMessage.hashCode()
        } else {
            localStorage.remove("${item.id}_indicator")
            localStorage.remove("${item.id}_message")
        }
        acc.add(item)
        acc
    }

    /**
     * Sets isLiked when any LIKED state has this show's id. DISLIKED, DEADZONE and NEUTRAL states
     * all leave it false.
     */
    private fun injectLikeSatus(list: List<Show>, userPrefs: List<ShowState>) = list.fold(mutableListOf<Show>()) { acc, item ->
        val userP = userPrefs.filter { it.status == ShowState.Status.LIKED }
        item.showProps.isLiked = userP.any { u -> u.showId == item.id }
        acc.add(item)
        acc
    }


    // ---- from ShowsRepositoryImpl.4.kt

  private fun injectStateBasedPlay(
          categories: List<ShowVideoCategory>,
          stateBasedPlayList: List<StateBasedPlay>
  ): List<ShowVideoCategory> {
    // Adds play progress to category videos and to the videos inside collapsibles; every other
    // field is copied unchanged.
    return categories.map { category ->
      category.copy(
              videos = category.videos?.map { vid ->
                vid.injectProgress(stateBasedPlayList)
              }?.toList(),
              collapsibles = category.collapsibles?.map { collapsible ->
                collapsible.copy(
                        videos = collapsible.videos?.map { vid ->
                          vid.injectProgress(stateBasedPlayList)
                        }?.toList()
                )
              }?.toList()
      )
    }.toList()
  }

  /**
   * Marks the video whose mediaId matches the current one with its playing and up-next flags and
   * clears the flags on the others. This is applied to category videos, clips, collapsibles and
   * games.
   */
  private fun updateVideoState(categories: List<ShowVideoCategory>, isHomeFeed: Boolean): List<ShowVideoCategory> {
    if (currentPlayingVideo != Video.dummy()) {
      return categories.map { cat ->
        cat.copy(
                videos = cat.videos?.map { vid ->
                  if (vid.mediaId == currentPlayingVideo.mediaId) {
                    vid.copy(
                            isPlaying = currentPlayingVideo.isPlaying,
                            isUpNext = currentPlayingVideo.isUpNext
                    )
                  } else vid.copy(isPlaying = false, isUpNext = false)
                }?.toList(),
                clips = cat.clips?.map { clip ->
                  playlist?.let {
                    // A clip is flagged when the active playlist's key equals the hash of the
                    // clip's link URL.
                    if (it.key == clip.linkUrl.hashCode()) {
                      clip.copy(
                              isUpNext = currentPlayingVideo.isUpNext,
                              isPlaying = currentPlayingVideo.isPlaying
                      )
                    } else {
                      clip.copy(
                              isUpNext = false,
                              isPlaying = false
                      )
                    }
                  } ?: clip.copy(
                          isUpNext = false,
                          isPlaying = false
                  )
                }?.toList(),
                collapsibles = cat.collapsibles?.map { collapsible ->
                  if (collapsible.videos?.any { video ->
                            video.mediaId == currentPlayingVideo.mediaId
                          } == true) {
                    // Collapsibles that do not contain the current video are returned unchanged,
                    // flags included.
                    collapsible.copy(
                            videos = collapsible.videos?.map { vid ->
                              if (vid.mediaId == currentPlayingVideo.mediaId) {
                                vid.copy(
                                        isPlaying = currentPlayingVideo.isPlaying,
                                        isUpNext = currentPlayingVideo.isUpNext
                                )
                              } else vid.copy(isPlaying = false, isUpNext = false)
                            }?.toList()
                    )
                  }else collapsible
                }?.toList(),
                games = cat.games?.map { game ->
                  game.copy(
                          videos = game.videos?.map { vid ->
                            if (vid.mediaId == currentPlayingVideo.mediaId) {
                              vid.copy(
                                      isPlaying = currentPlayingVideo.isPlaying,
                                      isUpNext = currentPlayingVideo.isUpNext
                              )
                            }else {
                              vid.copy(isPlaying = false, isUpNext = false)
                            }
                          }?.toList()
                  )
                }?.toList()
        ) //category
      }
    }
    // While the current video is the dummy, the categories are returned as they came in.
    return categories
  }

  /**
   * Sets the current show whose data future requests display.
   *
   * @param show the show to make current.
   */
  override fun setCurrentShow(show: Show): Completable {
    // Replaces the whole global state with one that holds this show and has the first collection
    // expanded. Fields not passed here take the defaults of OnDemandState.
    Show.currentOnDemandState.set(
            Show.OnDemandState(
                    show = show,
                    expandedSet = mutableSetOf(0)
            )
    )
    return Completable.complete()
  }

  /**
   * Sends one state for the current show through setShowStates, so the toggle applies: liked true
   * on a show that is already LIKED ends up NEUTRAL. A null enableNotifcations leaves notify
   * unchanged and turns off the animation.
   */
  override fun setNotifcationLikeState(liked: Boolean?, enableNotifcations: Boolean?): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    return setShowStates(
            listOf(
                    ShowState(
                            showId = state.show.id,
                            status = liked?.let {
                              // A null liked leaves status null. false maps to NEUTRAL, not
                              // to a dislike.
                              if (liked) {
                                ShowState.Status.LIKED
                              } else {
                                ShowState.Status.NEUTRAL
                              }
                            },
                            nofify = enableNotifcations
                    )
            )
    ).andThen(
            // Reload the page so the subscribe animation flag can be injected.
            getVisibleShowCategories(state.visibleUrl.addQueryParams())
                    .map { items ->
                      items.map { model -> injectNotificationAnimation(model, enableNotifcations ?: false)}.toList()
                    }
    )
  }

  /**
   * Only coming-soon tiles carry the animation flag.
   */
  private fun injectNotificationAnimation(model: ShowVideoListModel, doAnimation: Boolean): ShowVideoListModel {
    return when(model) {
      is ShowVideoListModel.ComingSoonTile -> model.copy(doAnimation = doAnimation)
      else -> model
    }
  }

  /**
   * Changes an existing play state to PLAYING; when there is no play state, it stays null. The
   * visible page is then reloaded.
   */
  override fun setOnPlayingCurrentVideo(): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    val newState = state.copy(
            playState = state.playState?.copy(
                    state = ShowVideoListModel.PlayState.PLAYING
            )
    )
    Show.currentOnDemandState.set(newState)
    return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
  }

  override fun setOnNextNewVideo(video: Video, playlistUrl: String?): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // A blank playlist url falls back to the current one, a missing one to the show url.
    val newState = state.copy(
            playState = Show.OnDemandPlayState(
                    playlistUrl = (playlistUrl?.let {
                      // A blank URL takes the previous playlist URL. If there is no previous play
                      // state, that is null and the show URL is used instead.
                      if (playlistUrl.isBlank()) {
                        state.playState?.playlistUrl
                      } else {
                        playlistUrl
                      }
                    } ?: state.show.showUrl).addQueryParams(),
                    video = video,
                    state = ShowVideoListModel.PlayState.UP_NEXT
            )
    )
    // The new play state must be stored before the reload, because the view pipeline reads it.
    Show.currentOnDemandState.set(newState)
    return getVisibleShowCategories(newState.visibleUrl.addQueryParams())

  }

  /**
   * Picks the next video from the current playlist URL, or the show URL, and makes it up next
   * under that same URL.
   */
  override fun nextVideo(): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    return getNextVideo()
            .flatMap { video ->
              setOnNextNewVideo(
                      video = video,
                      playlistUrl = (state.playState?.playlistUrl ?: state.show.showUrl).addQueryParams()
              )
            }
  }

  /**
   * Takes the video from the global play state, or the dummy when there is none. Progress is added
   * only for signed-in users.
   */
  override fun getCurrentVideo() : Single<Video> {
    val video = Show.currentOnDemandState
            .get()
            .playState
            ?.video
    return Single
            .just(video ?: Video.dummy())
            .flatMap { vid -> injectStateBasedPlayOnVideo(vid) }
  }

  /**
   * Loads the playlist for the current URL and drops videos that need auth when the user is signed
   * out. It then picks the video after the current one and stores it as up next.
   */
  override fun getNextVideo() : Single<Video> {
    val state = Show.currentOnDemandState.get()
    return getPlaylist(
            url = (state.playState?.playlistUrl ?: state.show.showUrl).addQueryParams(),
            show = state.show
    )
            .map { videoList: List<Video> ->
              videoList.filter { video ->
                 AuthenticationStatus.isAuthenticated || !video.requiresAuth
              }
            }
            .map { videoList: List<Video> ->
              // Wraps to the first video when the current one is last or not found.
              val indexOfNextVideo = videoList.indexOfFirst { video: Video ->
                video.id == (state.playState?.video?.id ?: "")
              } + 1
              // For [a, b, c] with current b, the index is 2 and gives c. With current c, 3 is out
              // of range and gives a. With no match, -1 + 1 gives 0, which is a. An empty list
              // makes videoList[0] throw, so the Single errors.
              if (indexOfNextVideo in 0..videoList.lastIndex) videoList[indexOfNextVideo]
              else videoList[0]
            }
            .map { video ->
              currentPlayingVideo = video.copy(
                      isPlaying = false,
                      isUpNext = true)
              currentPlayingVideo
            }
            .flatMap { video ->
              injectStateBasedPlayOnVideo(video)
            }
  }

  override fun expandCollection(
          index: Int,
          expand: Boolean
  ): Single<List<ShowVideoListModel>> {
    // The state is read before it is changed. The reload below reads the updated state again on
    // its own.
    val state = Show.currentOnDemandState.get()
    setExpandCollectionState(state, index, expand)
    return getVisibleShowCategories(state.visibleUrl.addQueryParams())
  }

    // ---- from ShowsRepositoryImpl.5.kt

    override fun getVisibleShowCategories(url: String, focus: String?): Single<List<ShowVideoListModel>> {
        // Stores the normalized URL as the visible one before loading, so later steps and nested
        // calls see the new page.
        val currState = Show.currentOnDemandState.get()
        val state = currState
                .copy(_visibleUrl = url.addQueryParams())
        Show.currentOnDemandState.set(state)
        // The steps run in a fixed order: focus, navigation to a focused tile, collapsing,
        // progress, choosing a play state, watched status, play-state marks, like and notify
        // state, and anchor. injectAnchorState comes last because it finds the playing tile from
        // the marks injectVideoState sets.
        return getShowCategories(state.visibleUrl, state.show)
                .map { injectFocus(it, focus) }
                .flatMap {
                    // Only moves the visible url; the list passed on is not the see-more one
                    it.filterIsInstance<ShowVideoListModel.SeeMoreTile>()
                            .firstOrNull { it.focus }
                            ?.let { seeMore ->
                                getVisibleShowCategories(seeMore.url)
                            }
                    // A focused collection tile switches to that collection's page by a recursive
                    // call. The outer chain's remaining steps then run again on the result of that
                    // call.
                    it.filterIsInstance<ShowVideoListModel.CollectionsTile>()
                            .firstOrNull { it.focus }?.let { collection ->
                        getVisibleShowCategories(collection.url)
                    } ?: Single.just(it)
                }
                .map { injectCollapsibleState(it) }
                .flatMap {
                    // Works on the collapsed list, so tiles removed from collapsed sections are
                    // not processed here.
                    injectStateBasedPlay2(it)
                }
                .map {
                    // Runs before injectVideoState, so a play state chosen here is already marked
                    // in the list it returns.
                    checkPlayingState(it)
                }
                .flatMap {
                    // Can only set watched to true: a video is watched if it already was, or if
                    // its mediaId is in the watched set.
                    injectWatchedStatus(it)
                }
                .map { injectVideoState(it) }
                .flatMap {
                    // Reads the current show's state through getShowState, so a show with no state
                    // shows as not liked and not notified.
                    injectLikeNotificationState(it)
                }
                .map {
                    // The focus is passed again so a focused anchorable item becomes the anchor.
                    injectAnchorState(it, focus)
                }
    }

    /**
     * When the current page has a back button with a URL, that root page is loaded and true is
     * returned. Otherwise the current list is returned as loaded, without the injection steps,
     * paired with false.
     */
    override fun handleVideoListBack(): Single<Pair<List<ShowVideoListModel>, Boolean>> {
        val currState = Show.currentOnDemandState.get()
        return getShowCategories(currState.visibleUrl, currState.show).flatMap {
            it.filterIsInstance<ShowVideoListModel.BackToAllVideosBtn>().firstOrNull()?.let { backBtn ->
                backBtn.url?.let { rootUrl ->
                    getVisibleShowCategories(rootUrl).map { list -> Pair(list, true) }
                }
            } ?: Single.just(Pair(it, false))
        }
    }

    override fun isShowHomeVisible(): Single<Boolean> {
        val state = Show.currentOnDemandState.get()
        // Both sides are normalized with addQueryParams, so the comparison does not depend on how
        // either URL was built.
        return Single.just(state.visibleUrl == state.show.showUrl.addQueryParams())
    }

    private fun setExpandCollectionState(state: Show.OnDemandState, index: Int, expand: Boolean) {
        // Copies the set, so the state object passed in is not changed. Expanding index 2 on {0}
        // stores {0, 2}.
        val expandedSet = state.expandedSet.toMutableSet()
        if (expand) {
            expandedSet.add(index)
        } else {
            expandedSet.remove(index)
        }
        Show.currentOnDemandState.set(state.copy(expandedSet = expandedSet))
    }

    override fun getCurrentShow(): Single<Show> {
        val currentShow = Show.currentOnDemandState.get().show
        return Single.just(currentShow)
    }

    /**
     * Sets liked and notify flags on like/dislike items and the notify flag on coming-soon tiles;
     * a null nofify reads as false.
     */
    private fun injectLikeNotificationState(list: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        val show = Show.currentOnDemandState.get().show
        return getShowState(show.id)
                .map { state ->
                    list.map { item ->
                        when (item) {
                            is ShowVideoListModel.LikeDislikeItem -> {
                                item.copy(isLiked = state.status == ShowState.Status.LIKED, isEnabledNotifications = state.nofify
                                        ?: false)
                            }
                            is ShowVideoListModel.ComingSoonTile -> {
                                item.copy(enabledNotifications = state.nofify
                                        ?: false)
                            }
                            else -> {
                                item
                            }
                        }
                    }
                }
    }

    /**
     * A null focus returns the list unchanged. Headers and posters match on id, most video tiles
     * match on video.titleId, binge movie tiles match on either, and collapsible headers match on
     * seriesId.
     */
    private fun injectFocus(list: List<ShowVideoListModel>, focus: String?): List<ShowVideoListModel> {
        val id = focus ?: return list
        return list.map { item ->
            when (item) {
                is ShowVideoListModel.Header -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.FeaturedGroupHeader -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeShowHeader -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingePropertyPoster -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.VideoPreviewTile -> {
                    if (id == item.video.titleId) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.VideoTile -> {
                    if (id == item.video.titleId) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeMovieVideoTile -> {
                    if (id == item.id || id == item.video.titleId) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeSpecialVideoTile -> {
                    if (id == item.video.titleId) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeSpecialHeader -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.CollectionsTile -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.CollapsibleHeaderTile -> {
                    // Focusing a collapsible header also records it as expanded in the global
                    // state, so injectCollapsibleState, which runs later, keeps its videos.
                    if (id == item.seriesId) {
                        val state = Show.currentOnDemandState.get()
                        setExpandCollectionState(state, item.index, true)
                        item.copy(expanded = true, focus = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.SeeMoreTile -> {
                    if (id == item.id) {
                        item.copy(focus = true)
                    } else {
                        item
                    }
                }
                else -> {
                    item
                }
            }
        }
    }

    /**
     * Chooses an up-next video only when no play state exists, and returns the list itself
     * unchanged. The search starts at the focused item, or at index 0 when nothing has focus.
     */
    private fun checkPlayingState(list: List<ShowVideoListModel>): List<ShowVideoListModel> {
        val state = Show.currentOnDemandState.get()
        if (state.playState == null) {
            // With no play state, an empty list gives an empty fullList, and first() throws,
            // failing the Single.
            val fullList = list.subList(list.indexOfFirst { it.focus }.let {
                if (it == -1) {
                    0
                } else {
                    it
                }
            }, list.size)
            // A focused preview tile at the start becomes up next directly, with the show URL as
            // its playlist.
            if (fullList.first().focus && fullList.first() is ShowVideoListModel.VideoPreviewTile) {
                val videoTile = fullList.filterIsInstance<ShowVideoListModel.VideoPreviewTile>().firstOrNull()
                        ?: return list
                Show.currentOnDemandState.set(state.copy(playState = Show.OnDemandPlayState(
                        playlistUrl = state.show.showUrl,
                        video = videoTile.video,
                        state = ShowVideoListModel.PlayState.UP_NEXT)))
            } else {
                // findFirstPlayableVideo stores a play state itself when it finds a video. Only
                // when it finds none is the first preview tile used instead.
                val currPlaying = findFirstPlayableVideo(fullList, state)
                if (currPlaying == null) {
                    val videoTile = fullList.filterIsInstance<ShowVideoListModel.VideoPreviewTile>().firstOrNull()
                            ?: return list
                    Show.currentOnDemandState.set(state.copy(playState = Show.OnDemandPlayState(
                            playlistUrl = state.show.showUrl,
                            video = videoTile.video,
                            state = ShowVideoListModel.PlayState.UP_NEXT)))
                }
            }
        }
        return list
    }

    /**
     * Signed-out users get the video back without looking up progress.
     */
    private fun injectStateBasedPlayOnVideo(video: Video): Single<Video> {
        return if (AuthenticationStatus.isAuthenticated) {
            userRepo.getStateBasedPlayStatus().map { video.injectProgress(it.orEmpty().filterNotNull()) }
        } else {
            Single.just(video)
        }
    }


    // ---- from ShowsRepositoryImpl.6.kt

    private fun getShowCategories(url: String, show: Show): Single<List<ShowVideoListModel>> {
        // The key comes from the normalized URL, the same way storeToCache builds it, so a feed
        // loaded once is answered from the global cache.
        val cacheKey = url.addQueryParams().toKey()
        val cachedCategories = Show.onDemandCachcedCategories[cacheKey]

        return when {
            cachedCategories != null -> Single.just(cachedCategories)
            else -> loadShowCategoriesFeed(url.addQueryParams().addQueryParams(), show)
        }
    }

    /**
     * Adds progress only to video, binge movie and binge special tiles; preview tiles are left as
     * they are.
     */
    private fun injectStateBasedPlay2(list: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        return userRepo.getStateBasedPlayStatus().map { it.orEmpty().filterNotNull() }.map { stateBasedPlayList ->
            list.map {
                when (it) {
                    is ShowVideoListModel.VideoTile -> it.copy(video = it.video.injectProgress(stateBasedPlayList))
                    is ShowVideoListModel.BingeMovieVideoTile -> it.copy(video = it.video.injectProgress(stateBasedPlayList))
                    is ShowVideoListModel.BingeSpecialVideoTile -> it.copy(video = it.video.injectProgress(stateBasedPlayList))
                    else -> it
                }
            }
        }
    }

    /**
     * Without a play state the list is returned unchanged. Otherwise the one tile type that
     * matches the playing video's id gets its play state.
     */
    private fun injectVideoState(categories: List<ShowVideoListModel>): List<ShowVideoListModel> {
        val currentState = Show.currentOnDemandState.get() as Show.OnDemandState

        return when (val playState = currentState.playState) {
            null -> categories
            else -> {
                categories.map {
                    when (it) {
                        is ShowVideoListModel.VideoTile -> if (it.video.id == playState.video.id) it.copy(playState = playState.state) else it
                        is ShowVideoListModel.VideoPreviewTile -> if (it.video.id == playState.video.id) it.copy(playState = playState.state) else it
                        is ShowVideoListModel.BingeMovieVideoTile -> if (it.video.id == playState.video.id) it.copy(playState = playState.state) else it
                        is ShowVideoListModel.BingeSpecialVideoTile -> if (it.video.id == playState.video.id) it.copy(playState = playState.state) else it
                        else -> it
                    }
                }
            }
        }
    }

    /**
     * Watched media ids come from userRepo; a null set counts as empty.
     */
    private fun injectWatchedStatus(videos: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        return userRepo.watchedStatus.map { it.orEmpty() }.map { watchedMediaIds ->
            videos.map {
                when (it) {
                    is ShowVideoListModel.VideoTile -> it.copy(video = it.video.copy(watched = it.video.watched || watchedMediaIds.contains(it.video.mediaId)))
                    is ShowVideoListModel.BingeMovieVideoTile -> it.copy(video = it.video.copy(watched = it.video.watched || watchedMediaIds.contains(it.video.mediaId)))
                    is ShowVideoListModel.BingeSpecialVideoTile -> it.copy(video = it.video.copy(watched = it.video.watched || watchedMediaIds.contains(it.video.mediaId)))
                    else -> it
                }
            }
        }
    }

    /**
     * Splits the list into sections that each start at a collapsible header, keyed by header
     * index. Items before the first header go under -1. For [A, H0, v1, H1, v2] with {0} expanded,
     * the result is [A, H0 expanded, v1, H1 collapsed].
     */
    private fun injectCollapsibleState(videoList: List<ShowVideoListModel>): List<ShowVideoListModel> {
        val firstCollapsibleIndex = videoList.indexOfFirst { it is ShowVideoListModel.CollapsibleHeaderTile }
        // A list without collapsible headers is returned unchanged.
        if (firstCollapsibleIndex == -1) return videoList

        val sections = hashMapOf<Int, MutableList<ShowVideoListModel>>()
        // Starts at -1, so items that come before the first header form a section of their own.
        var sectionKey = -1
        videoList.forEach {
            when (it) {
                is ShowVideoListModel.CollapsibleHeaderTile -> {
                    sectionKey = it.index
                    // A header whose index repeats starts a new section that replaces the earlier
                    // one under the same key.
                    sections[sectionKey] = mutableListOf(it)
                }
                else -> {
                    if (sections.containsKey(sectionKey)) {
                        sections[sectionKey]?.add(it)
                    } else {
                        sections[sectionKey] = mutableListOf(it)
                    }
                }
            }
        }

        // The sorted map outputs sections in ascending index order, so the -1 section comes first.
        // Because at least one header exists, reduce never runs on an empty collection.
        return sections.toSortedMap().map { (_, sectionList) ->
            val sectionHeader = sectionList[0]
            if (sectionHeader !is ShowVideoListModel.CollapsibleHeaderTile) {
                sectionList
            } else {
                val state = Show.currentOnDemandState.get() as Show.OnDemandState
                val headerExpanded = state.expandedSet.contains(sectionHeader.index)

                val sectionWithHeaderStateUpdates = sectionList.mapIndexed { index, item ->
                    when {
                        index == 0 && item is ShowVideoListModel.CollapsibleHeaderTile -> {
                            item.copy(expanded = state.expandedSet.contains(sectionHeader.index))
                        }
                        else -> {
                            item
                        }
                    }
                }

                // A collapsed section keeps only its header and spacer
                val filteredItemList = when {
                    headerExpanded -> {
                        sectionWithHeaderStateUpdates
                    }
                    else -> {
                        sectionWithHeaderStateUpdates.filter {
                            when (it) {
                                is ShowVideoListModel.CollapsibleHeaderTile,
                                is ShowVideoListModel.CollapsedHeaderSpacer -> true
                                else -> false
                            }
                        }
                    }
                }
                filteredItemList
            }
        }.reduce { acc, l ->
            acc + l
        }
    }

    /**
     * The getter returns a new Consumer on every access. It stores view models under the same
     * normalized key that getShowCategories reads.
     */
    private val storeToCache: Consumer<Pair<String, List<ShowVideoListModel>>>
        get() = Consumer { pair ->
            Show.onDemandCachcedCategories[pair.first.addQueryParams().toKey()] = pair.second
        }

    /**
     * Collects the see-more URLs of episode-like and collection categories, plus the link URLs of
     * items in those collections. It then loads each feed that is not already cached.
     */
    private fun asyncPreLoadShowCategories(categories: List<ShowVideoCategory>, show: Show) {

        val preloadCategories = categories
            .filter { category ->
                (category.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                        category.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                        category.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP ||
                        category.type == ShowVideoCategory.VideoCategoryType.COLLECTION) &&
                        !category.moreLabelUrl.isNullOrEmpty()
            }

        val jobUrls: MutableList<String> = preloadCategories
            .filter { category -> !category.moreLabelUrl.isNullOrEmpty() }
            .map { it.moreLabelUrl!! }
            .toMutableList()

        // Only collection categories that also have a more-label URL add their items here, because
        // the filter above already requires one.
        val collectionItems = preloadCategories
            .filter { category -> category.type == ShowVideoCategory.VideoCategoryType.COLLECTION }
            .map { it.items ?: listOf<ShowVideoCategory.Collection>() }
            .toList()
            .flatten()
            .map { it.linkUrl }

        val clipUrls = preloadCategories
            .filter { category -> category.type == ShowVideoCategory.VideoCategoryType.CLIP }
            .map { it.clips ?: listOf<ShowVideoCategory.Clip>() }
            .toList()
            .flatten()
            .map { it.linkUrl }

        jobUrls.addAll(collectionItems)
        jobUrls.addAll(clipUrls)

        // Skips URLs whose cache entry holds a non-empty list. Each load runs on the io scheduler
        // with results and errors ignored. Because a load calls this method again on its own
        // result, preloading spreads through nested links until it reaches cached pages.
        jobUrls
            .filter {
                val videos = Show.onDemandCachcedCategories[it.addQueryParams().toKey()]
                videos == null || videos.isEmpty()
            }
            .forEach {
                loadShowCategoriesFeed(it.addQueryParams(), show)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            }
    }

    // ---- from ShowsRepositoryImpl.7.kt


    private fun asyncPreLoadShowCategories_error(e: Throwable) {
        Timber.e(e)
    }

    /**
     * The steps run in order: fetch and map with the show's category, pair with the normalized
     * URL, build playlists, start preloads, map to view models, and cache. Playlists are built
     * before the view-model step, so getPlaylist can read them once this Single succeeds.
     */
    private fun loadShowCategoriesFeed(url: String, show: Show): Single<List<ShowVideoListModel>> {
        return cnService.getShowFeed(url.addQueryParams())
                .map { ShowVideoCatergoryMapper.transform(it, app.model.Show.ShowCategory.valueOf(show.category.name)).map { category -> category.toDomainCategory() } }
                .map { url.addQueryParams() to it }
                .doOnSuccess(getBuildPlaylist())
                .doOnSuccess { (_, list) -> asyncPreLoadShowCategories(list, show) }
                .map { (feedUrl, list) -> mapToViewModel(feedUrl, if (show.showUrl.addQueryParams() == url) null else show.showUrl, list, show) }
                .doOnSuccess(storeToCache)
                .map { (_, list) -> list }
    }

    /**
     * Binge shows use the binge mapper and all other shows the standard one. Both return the URL
     * paired with the models, which is the shape storeToCache expects.
     */
    private fun mapToViewModel(url: String,
                               parentUrl: String?,
                               list: List<ShowVideoCategory>,
                               show: Show): Pair<String, List<ShowVideoListModel>> {
        return if (show.isBingeShow) {
            // Binge Show
            BingeVideoCategoryModelMapper.transform(show, url, parentUrl, list)
        } else {
            // Standard Show
            ShowVideoCategoryModelMapper.transform(show, url, parentUrl, list)
        }
    }

    private fun getPlaylist(url: String, show: Show): Single<List<Video>> {
        // On a miss the feed is loaded, which fills playlists through getBuildPlaylist. The map is
        // then read again, and an empty list is returned if the URL still has no entry.
        return playlists[url.toKey()]?.let { Single.just(it) } ?: loadShowCategoriesFeed(url, show).flatMap { Single.just(playlists[url.toKey()].orEmpty()) }
    }

    /**
     * Each pass appends to any list already stored under its key. When the user is signed out,
     * videos that need auth are dropped. Categories with a see-more URL feed the playlist of that
     * URL; categories without one feed this feed's playlist.
     */
    private fun getBuildPlaylist() = Consumer<Pair<String, List<ShowVideoCategory>>> { (url, list) ->

        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                        it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                        it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP }
                .filter { !it.moreLabelUrl.isNullOrEmpty() }
                .map { it.moreLabelUrl!!.addQueryParams() to it.videos?.filter { video -> !(!AuthenticationStatus.isAuthenticated && video.requiresAuth) }.orEmpty() }
                .forEach { if (it.second.isNotEmpty()) playlists[it.first.toKey()] = (playlists[it.first.toKey()].orEmpty() + it.second) }

        // Collapsible videos come first in this feed's playlist, followed by movies, then episode,
        // minisode, featured, group and clip videos.
        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { it.collapsibles?.toList().orEmpty() }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated && it.requiresAuth) }
                .let {
                    // Empty results leave the map unchanged, so no empty entry is created for this
                    // URL.
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }

        // Only movie categories without a see-more URL count toward this feed's own playlist.
        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.MOVIES && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated && it.requiresAuth) }
                .let {
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }

        // Group and clip categories appear only in this pass; the see-more pass above does not
        // include them.
        list
                .filter {
                    (it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP ||
                            it.type == ShowVideoCategory.VideoCategoryType.GROUP ||
                            it.type == ShowVideoCategory.VideoCategoryType.CLIP) && it.moreLabelUrl.isNullOrEmpty()
                }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated && it.requiresAuth) }
                .let {
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }
    }

    /**
     * The anchor id stays in the global state, so it also applies to later loads until the state
     * changes.
     */
    override fun getAnchoredVisibleShowCategories(url: String, anchorId: String, focusId: String?): Single<List<ShowVideoListModel>> {
        Show.currentOnDemandState.set(Show.currentOnDemandState.get().copy(anchorId = anchorId))
        return getVisibleShowCategories(url, focusId)
    }

    override fun markShowStuntModelClicked(url: String, origin: String): Completable {
        // Fills the user id into the URL and adds the origin before calling the service.
        return cnService.markShowStuntModelClicked(url.transformCnUrl(User.currentUser.id).appendOrigin(origin))
    }

    private fun injectAnchorFocus(model: ShowVideoListModel, id: String?): ShowVideoListModel {
        // Only the four anchorable types listed below are selected; any other anchorable with a
        // matching id is returned unchanged.
        return if (model is ShowVideoListModel.Anchorable && id == model.id) {
            when (model) {
                is ShowVideoListModel.BingeShowHeader ->
                    model.copy(selected = true)
                is ShowVideoListModel.BingeMovieVideoTile ->
                    model.copy(selected = true)
                is ShowVideoListModel.BingeSpecialHeader ->
                    model.copy(selected = true)
                is ShowVideoListModel.BingePropertyPoster ->
                    model.copy(selected = true)
                else -> model
            }
        } else {
            model
        }
    }

    /**
     * Picks an anchor: the anchorable whose id equals focus, or else the last anchorable before
     * the playing or up-next tile. With no stored anchor, that pick is both focused and selected.
     * With a stored anchor, only items matching the stored anchor are selected.
     */
    private fun injectAnchorState(list: List<ShowVideoListModel>, focus: String?): List<ShowVideoListModel> {
        val anchorId = Show.currentOnDemandState.get().anchorId
        val currentPlayingVideoIndex = getCurrentPlayingVideoIndexFromList(list)

        val anchor = list.filterIsInstance<ShowVideoListModel.Anchorable>().let {
            it.firstOrNull { it.id == focus } ?: run {
                // Only items that come before the playing tile are searched, and the closest one
                // wins because lastOrNull is used.
                if (currentPlayingVideoIndex != -1) {
                    list.subList(0, currentPlayingVideoIndex).let {
                        it.filterIsInstance<ShowVideoListModel.Anchorable>().lastOrNull()
                    }
                } else null
            }
        }

        return if (anchor != null && anchorId == null) {
            injectFocus(list, anchor.id).map { injectAnchorFocus(it, anchor.id) }
        } else {
            anchorId?.run { list.map { injectAnchorFocus(it, anchorId) } } ?: list
        }
    }


    // ---- from ShowsRepositoryImpl.8.kt


    //region private methods
    private fun getCurrentPlayingVideoIndexFromList(list: List<ShowVideoListModel>): Int {
        // Returns the index of the first video, preview, binge movie or binge special tile that is
        // up next or playing, or -1 when there is none.
        var index = -1
        for ((dex, item) in list.withIndex()) {
            when (item) {
                is ShowVideoListModel.VideoPreviewTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.VideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.BingeMovieVideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.BingeSpecialVideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                else -> {}
            }
        }
        return index
    }

    /**
     * Takes the first video tile in any case. Binge movie and special tiles are taken only when
     * they need no auth. The pick is stored as up next in the global state, with its own URL or
     * the show URL, and returned. Returns null when nothing qualifies.
     */
    private fun findFirstPlayableVideo(list : List<ShowVideoListModel>, state: Show.OnDemandState): ShowVideoListModel? {
        var videoModel: ShowVideoListModel.VideoTile? = null
        var returnModel: ShowVideoListModel? = null

        // return@earlyReturn leaves this run block, not the function, which ends the forEach at
        // the first pick.
        run earlyReturn@{
        list.forEach {
                when(it) {
                    is ShowVideoListModel.VideoTile ->  {
                        videoModel = it
                        // A tile without a URL falls back to the show URL as its playlist.
                        val url: String = videoModel?.url ?: state.show.showUrl
                        val playback = Show.OnDemandPlayState(
                            playlistUrl = url,
                            video = videoModel!!.video,
                            state = ShowVideoListModel.PlayState.UP_NEXT
                        )
                        val newState = state.copy(playState = playback)
                        Show.currentOnDemandState.set(newState)
                        returnModel = videoModel
                        return@earlyReturn // Return early
                    }
                    is ShowVideoListModel.BingeMovieVideoTile ->  {
                        // if authentication is required, we will skip it in auto-play...
                        if(!it.video.requiresAuth) {
                            val movieModel: ShowVideoListModel.BingeMovieVideoTile = it
                            val movieurl: String = movieModel.url ?: state.show.showUrl

                            val movieplayback = Show.OnDemandPlayState(
                                playlistUrl = movieurl,
                                video = movieModel.video,
                                state = ShowVideoListModel.PlayState.UP_NEXT
                            )
                            val newMovieState = state.copy(playState = movieplayback)
                            Show.currentOnDemandState.set(newMovieState)
                            returnModel = movieModel
                            return@earlyReturn // Return early
                        }
                    }
                    is ShowVideoListModel.BingeSpecialVideoTile ->  {
                        // if authentication is required, we will skip it in auto-play...
                        if(!it.video.requiresAuth) {
                            val specialModel: ShowVideoListModel.BingeSpecialVideoTile = it
                            val specialurl: String = specialModel.url ?: state.show.showUrl

                            val specialplayback = Show.OnDemandPlayState(
                                playlistUrl = specialurl,
                                video = specialModel.video,
                                state = ShowVideoListModel.PlayState.UP_NEXT
                            )
                            val newSpecialState = state.copy(playState = specialplayback)
                            Show.currentOnDemandState.set(newSpecialState)
                            returnModel = specialModel
                            return@earlyReturn // Return early
                        }
                    }
                    else -> {}
                }

        }
        }
        return returnModel
    }

    // Preload results are ignored
    private fun preloadFeedsCallback(response: MutableList<*>?) {
    }
    private fun preloadFeedsErrorCallback(error : Throwable?) {
    }
    private fun asyncPreLoadShowCategoriesCallback(response: MutableList<*>?) {
    }

    //endregion

    data class Playlist (
            val key: Int,
            val list: MutableList<Video>
    )
}

/**
 * Takes the playhead of the first entry whose contentId matches, or 0 when none does.
 * isStateBasedPlay records whether a match existed, so a match with playhead 0 still counts.
 */
internal fun Video.injectProgress(stateBasedPlayList: List<StateBasedPlay>): Video {
    // With a match of playhead 120, progress becomes 120 and isStateBasedPlay is true; with no
    // match, progress is 0 and the flag is false.
    val stateBasedPlay = stateBasedPlayList.firstOrNull { id == it.contentId }
    return copy(progress = stateBasedPlay?.playhead ?: 0, analyticsProperties = analyticsProperties.copy(isStateBasedPlay = (stateBasedPlay != null)))
}
