/*
 * Serves show lists, show category feeds and live-stream metadata from the network service,
 * keeping the show list and each fetched category list in memory so repeated requests skip the
 * network. A category request runs its URL through A/B test query transformers, appends an auth
 * parameter, maps the response to ShowVideoCategory objects and caches the result under the URL
 * hash plus the auth flag. Shows are fetched only after the config is loaded, because the shows
 * URL comes from it. In-app message state is kept in local storage as the hash of each show's
 * featured message, and a later comparison with that hash shows whether the message changed since
 * it was seen.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.common.base.abTestAllowOnDemandLiveStream
import com.valdano.cnvideoapp.common.base.abTestApptimizeEpisodesOnly
import com.valdano.cnvideoapp.common.base.abTestApptimizePrioritizeUnlocked
import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.common.base.abTestIncludeBingeEnabled
import com.valdano.cnvideoapp.common.base.abTestShowAllEpisodesOnShowHomeOnDemand
import com.valdano.cnvideoapp.common.base.abTestShowHomeUnlockedEpsiodeAmount
import com.valdano.cnvideoapp.common.base.abTestTooltipEnabled
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.base.transformLiveStreamUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowVideoCatergoryMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.net.URI

/**
 * The caches are plain fields with no synchronization and last as long as this instance.
 */
class ShowsRepositoryImpl : ShowsRepository, DIAware {
    private var playlist: Playlist? = null
    private var playlistShowHomeEpisodes: Playlist? = null
    private var shows: List<Show>? = null
    /**
     * Keys look like "12345true", a URL hash followed by the auth flag, so one URL can have
     * separate entries for signed-in and signed-out users.
     */
    private val categories = HashMap<String, List<ShowVideoCategory>>()
    private val localStorage by instance<LocalStorage>()
    private val configRepo by instance<ConfigRepository>()
    private val cnService by instance<CnService>()
    private val mapper by instance<ShowsDataMapper>()
    /**
     * Reads the auth state when called, so signing in or out moves lookups to a different cache
     * entry.
     */
    override fun getCatgory(url: String): Single<List<ShowVideoCategory>> {
        return loadAndCacheShowCategories(url, User.currentUser.isAuthenticated)
    }

    /**
     * A hit returns the cached list with no network call. A miss loads from the A/B-adjusted URL
     * and stores the list only on success, so a failed load is retried on the next call.
     */
    private fun loadAndCacheShowCategories(url: String, auth: Boolean): Single<List<ShowVideoCategory>> {
        val testUrl = abTestComingSoonEnabled(abTestApptimizePrioritizeUnlocked(url))
        // Cache key is built from the url as given, before the A/B test parameters are applied
        val key = "${url.hashCode()}$auth"
        return if (categories.containsKey(key)) {
            Single.just(categories[key])
        } else {
            loadShowCategories(testUrl, auth).map { list ->
                list.map { category ->
                    if (category.type == ShowVideoCategory.VideoCategoryType.GROUP) {
                        // GROUP categories get their "more" link set to the adjusted feed URL they
                        // were loaded from.
                        category.copy(moreLabelUrl = testUrl)
                    } else {
                        category
                    }
                }
            }.doOnSuccess { categories[key] = it }
        }
    }

    /**
     * Uses "&" when the URL already has a non-empty query and "?" otherwise, so "/feed?x=1"
     * becomes "/feed?x=1&auth=true" and "/feed" becomes "/feed?auth=true". URI throws on a
     * malformed URL while the Single is being built, before any subscription.
     */
    private fun loadShowCategories(url: String, auth: Boolean) = cnService.getShowFeed(abTestShowAllEpisodesOnShowHomeOnDemand(abTestShowHomeUnlockedEpsiodeAmount(abTestAllowOnDemandLiveStream("$url${if (URI(
            url
        ).query?.isNotEmpty() == true) "&" else "?"}auth=$auth"))))
        .map { ShowVideoCatergoryMapper.transform(it) }

    /**
     * Only one branch runs. Collapsible categories win over movies, and movies win over
     * episode-like categories. Collapsible videos that need auth are dropped when auth is false,
     * but movie videos are not filtered.
     */
    private fun preloadFeeds(list: List<ShowVideoCategory>, auth: Boolean) {
        val collapsibles = list.filter { it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE }
        val movies = list.filter { it.type == ShowVideoCategory.VideoCategoryType.MOVIES }
        when {
            collapsibles.isNotEmpty() -> {
                // Replaces any earlier playlist rather than adding to it.
                playlist = Playlist(543984459, mutableListOf())
                playlist?.list?.addAll(
                    collapsibles.flatMap { (it.collapsibles ?: emptyList()).flatMap { (it.videos ?: emptyList()).filter { v -> auth || !v.requiresAuth } } }.toMutableList()
                )
            }
            movies.isNotEmpty() -> playlist = Playlist(-1068259517,
                       movies.flatMap { it.videos ?: emptyList() }.toMutableList())
            else -> {
                val categories = list.filter {
                    it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP
                }
                categories.forEach {category ->
                    if (category.moreLabelUrl.isNullOrEmpty() &&
                        category.type == ShowVideoCategory.VideoCategoryType.EPISODE &&
                        category.hasVideos()) {
                        // Created once and not reset here, so each later call appends to the same
                        // list.
                        if (playlistShowHomeEpisodes == null) {
                            playlistShowHomeEpisodes = Playlist(1482454902, mutableListOf())
                        }
                        playlistShowHomeEpisodes?.list?.addAll(category.videos ?: emptyList())
                    }
                }
                // Fetches each category's see-all feed one at a time in order on the io scheduler,
                // which fills the category cache. Results and errors are both ignored.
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
     * Returns the cached list once a load has succeeded. Until then, every call starts a new
     * fetch.
     */
    override fun getShows(): Single<List<Show>> {
        return shows?.let {
            Single.just(it)
        } ?: loadShows()
    }

    /**
     * The URL gets the current user id first, then the A/B parameters are applied from the
     * innermost call outward.
     */
    private fun loadShows() = configRepo.getConfig().flatMap { config ->
        cnService.getShows(abTestComingSoonEnabled(abTestIncludeBingeEnabled(abTestTooltipEnabled(abTestAllowOnDemandLiveStream(abTestApptimizeEpisodesOnly(
            config.showsUrl.transformCnUrl(User.currentUser.id))))))).map { mapper.transform(it) }
            .doOnSuccess { shows = it }
            .doOnError { shows = null }
    }

    private fun takeWhitelistedShows(list: List<Show>) = list.filter { it.isWhiteListedIntro }
    private fun takeEditMixlistedShows(list: List<Show>) = list.filter { it.isInEditMix }
    /**
     * Writes synchronously, then returns an already completed Completable.
     */
    override fun setInAppMessageIndicatorViewed(show: Show): Completable {
        localStorage.putInt("${show.id}_indicator", show.featuredMessage.hashCode())
        return Completable.complete()
    }

    override fun setInAppMessageViewed(show: Show): Completable {
        localStorage.putInt("${show.id}_message", show.featuredMessage.hashCode())
        return Completable.complete()
    }

    override fun getLiveMetaData(channel: String) = configRepo.getConfig().flatMap { config ->
        cnService.getLiveStreamMetaData(transformLiveStreamUrl(config.liveStreamApi, channel))
            .map { mapper.transformLiveStream(it) }
    }

    /**
     * A flag is true when the stored hash differs from the current message's hash. The default of
     * -1 marks a show that was never viewed. Shows with no message have their keys removed, so a
     * later message counts as unseen. This changes the showProps of the passed-in shows in place.
     */
    private fun injectInAppMessageStatus(list: List<Show>) = list.fold(mutableListOf<Show>()) { acc, item ->
        if (item.featuredMessage.isNotEmpty()) {
            item.showProps.isShowFeaturedIndicator = localStorage.getInt("${item.id}_indicator", -1) != item.featuredMessage.hashCode()
            item.showProps.isShowFeaturedMessage = localStorage.getInt("${item.id}_message", -1) != item.featuredMessage.hashCode()
        } else {
            localStorage.remove("${item.id}_indicator")
            localStorage.remove("${item.id}_message")
        }
        acc.add(item)
        acc
    }

    /**
     * A show is liked when any LIKED entry has a matching showId.
     */
    private fun injectLikeSatus(list: List<Show>, userPrefs: List<ShowState>) = list.fold(mutableListOf<Show>()) { acc, item ->
        val userP = userPrefs.filter { it.status == ShowState.Status.LIKED }
        item.showProps.isLiked = userP.any { u -> u.showId == item.id }
        acc.add(item)
        acc
    }

    class Playlist {
        val id: Int
        val list: MutableList<Video> = mutableListOf()
        constructor(id: Int) {
            this.id = id
        }
        /**
         * Copies the given videos into this playlist's own list, so later changes to the argument
         * list do not affect it.
         */
        constructor(id: Int, list: MutableList<Video>) {
            this.id = id
            this.list.addAll(list)
        }
    }
}
