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
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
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

class ShowsRepositoryImpl(override val di: DI) : ShowsRepository, DIAware {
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
    private var showStates: List<ShowState>? = null
        set(value) {
            field = value
            value.storeNotificationsLocally()
        }
    private val showsFeed by lazy {
        LatestValueCache(loadShows().subscribeOn(Schedulers.io()))
    }
    private val getRemoteShowStates by lazy {
        LatestValueCache(configRepo.getConfig()
                .flatMap { config ->
                    cnService.getShowStates(
                        transformCnUrl(config.getShowStateUrl,
                            User.currentUser.id)
                    )
                        .map { stateList ->
                            stateList
                                .map { stateDto ->
                                    ShowState(
                                        stateDto.showId,
                                        when (stateDto.status) {
                                            // Status strings that match none of these map to
                                            // NEUTRAL, so an unknown value from the service never
                                            // fails the load.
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

    private var currentPlayingVideo: Video = Video.dummy()

    private var categories = hashMapOf<String, List<ShowVideoCategory>>()
    private var expandedCollectionIndex = mutableListOf(0)
    private val playlists = mutableMapOf<String, List<Video>>()
    /**
     * Loads shows and states ahead of time and discards the value.
     */
    override fun initialize(): Completable {
        return getShows().ignoreElement()
    }
    override fun getShows(): Single<List<Show>> {
        // zipWith needs both the feed and the states to succeed; an error in either fails the
        // whole result.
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
    override fun clearShows() {
        // The local showStates field is not reset here, so getShowStates keeps returning it.
        getRemoteShowStates.clear()
        showsFeed.clear()
    }
    override fun getNewShow(): Single<Show?> {
        // Emits null when no show is flagged as new.
        return getShows().map { showList -> showList.find { show -> show.isNewShow } }
    }
    override fun getShowsByLiked(): Single<List<Show>> {
        // false sorts before true, so liked shows come first. sortedBy is stable, so the feed
        // order is kept within each group.
        return getShows()
            .map { showList -> showList.sortedBy { !it.showProps.isLiked } }
    }
    override fun getFeaturedBingeShow(): Single<Show?> {
        return getShows().map { showList -> showList.firstOrNull { it.isFeaturedBingeShow } }
    }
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
    override fun getShowById(id: String): Single<Show> {
        return getShows().map { showList ->
            showList.first { it.id == id }
        }
    }
    override fun getWhitelistShowsByLiked(): Single<List<Show>> {
        return getWhitelistShows()
            .map {
                it.sortedBy { show -> !show.showProps.isLiked }
            }
    }
    override fun setShowStates(list: List<ShowState>): Completable {
        // merge emits in completion order, so the collected list may not match the input order. An
        // empty input yields an empty list, which is still stored and sent.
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
    override fun getShowStates(): Single<List<ShowState>> {
        val showStates = this.showStates
        return if (showStates == null)
            // The first successful remote load becomes the local copy, and every later call
            // answers from it without a network request. The assignment goes through the setter,
            // so notification flags are also written to local storage.
            getRemoteShowStates.get().doOnSuccess { this.showStates = it.toMutableList() }
        else
            Single.just(showStates)
    }
    override fun getEnabledNotificationsShowIds(): Single<List<String>> {
        return getShowStates()
            .map { stateList ->
                stateList.filter { it.nofify == true }
                    .map { it.showId }
            }
    }
    /**
     * Toggle rule: sending the status a show already has resets it to NEUTRAL, so liking an
     * already liked show clears the like.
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
    private var playlist: Playlist? = null
    private var playlistShowHomeEpisodes: Playlist? = null
    class Playlist(var videos: List<Video>)
}
