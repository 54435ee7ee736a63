/*
 * Keeps the in-memory show state for the on-demand screens and connects it to the remote service,
 * the config store and the static category map on Show. getShowStates loads show states lazily by
 * merging cached per-category entries with the user's server states. Later edits go through
 * setShowStates, which merges them into memory, sends non-empty lists to the service and writes
 * them to the static map under a key built from the config URL. Playback is tracked through
 * currentVideo and activeLoadState, which updateVideoState uses to flag the playing or up-next
 * item in each section. clearPlaylist resets the playback state and clearShows empties both
 * deferred caches.
 */
package com.valdano.cnvideoapp.data.repository

import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.base.DeferredCache
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.User
import app.model.Video
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class ShowRepository internal constructor(
    override val di: DI
) : ShowService, DIAware {
    private val configRepo: ConfigStore by instance()
    /**
     * Stays null until getShowStates first fills it; while it is null, storeShowStates skips the
     * in-memory merge and only passes the incoming list on.
     */
    private var showStates: MutableList<ShowState>? = null
    /**
     * updateVideoState compares its key against clip link URL hashes; when it is null, no clip is
     * flagged.
     */
    private var activeLoadState: CategoryLoadState? = null
    private var pendingLoadState: CategoryLoadState? = null
    private val cnService: CnService by instance()
    /**
     * The dummy video means nothing is playing, and updateVideoState then returns sections
     * unchanged.
     */
    private var currentVideo = Video.dummy()
    /**
     * Starts with id 0, and clearPlaylist restores that same single entry.
     */
    private var expandedCollectionIds: MutableList<Int> = mutableListOf(0)
    private val showStatesMapper: ShowStatesMapper by instance()
    private val cache = DeferredCache<List<Show>>()
    private val cache2 = DeferredCache<List<Tile>>()

    /**
     * Merges by showId: an unknown id is appended, and a known one keeps its other fields while
     * taking only status and nofify from the incoming state. The returned pair holds the config's
     * set-states URL, or an empty string plus an error log when no config exists. It also holds
     * the mapper's transform of the incoming list alone, not of the merged one.
     */
    private fun storeShowStates(list: List<ShowState>): Pair<String, List<ShowState>> {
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
        val setShowStatesUrl = currentConfig?.setShowStatesUrl ?: ""
        return Pair(
            setShowStatesUrl,
            showStatesMapper.transform(User.currentUser.id, list)
        )
    }

    /**
     * Equality depends only on key, so two states built from the same URL are equal whatever their
     * labels; the one-URL constructor derives the key as url.hashCode().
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
            // A null or any other type gives false.
            return other?.let {
                other is CategoryLoadState && other.key == key
            } ?: false
        }

    }

    private fun storeToCache(t: Pair<String, List<ShowState>>) {
            // Overwrites whatever list the static category map holds under the key derived from
            // the pair's URL.
            Show.onDemandCachcedCategories[t.first.addQueryParams().toKey()] = t.second
    }

    private suspend fun storeToService(t: Pair<String, List<ShowState>>) {
        // An empty list makes no network call.
        if (t.second.isNotEmpty()) {
            cnService.setShowStates(t.first, t.second)
        }
    }

    override suspend fun clearPlaylist(): Video {
        activeLoadState = null
        pendingLoadState = null
        currentVideo = Video.dummy()
        expandedCollectionIds = mutableListOf(0)
        return currentVideo
    }

    override suspend fun clearShowNotificationStatus() {
        // Goes through setShowStates, so the cleared flags are merged in memory, sent to the
        // service and cached like any other edit.
        setShowStates(getShowStates().map { showState -> showState.copy(nofify = false) })
    }

    override fun clearShows() {
        cache2.clear()
        cache.clear()
    }

    override suspend fun expandCollapseCollection(collectionId: Int, expand: Boolean) {
        // Each branch acts only on a real change, so repeated expands never add a duplicate id and
        // collapsing an absent id does nothing.
        when {
            expand && !expandedCollectionIds.contains(collectionId) -> {
                expandedCollectionIds.add(collectionId)
            }
            !expand && expandedCollectionIds.contains(collectionId) -> {
                expandedCollectionIds.remove(collectionId)
            }
        }
    }

    override suspend fun expandCollection(collectionId: Int, expand: Boolean): List<Tile> {
        // Throws if no on-demand state is set; the expand state is applied before the visible
        // categories are reloaded, so the result reflects it.
        val onDemandState = Show.currentOnDemandState.get()!!
        setExpandCollectionState(onDemandState,collectionId, expand)
        return getVisibleShowCategories(onDemandState.visibleUrl.addQueryParams())
    }

    override suspend fun getAnchoredVisibleShowCategories(
        categoryUrl: String,
        anchorId: String,
        anchorLabel: String
    ): List<Tile> {
        return run {
            // The anchor id is stored in the shared on-demand state before loading, and the cast
            // fails if that state is absent.
            Show.currentOnDemandState.set(
                (Show.currentOnDemandState.get() as Show.OnDemandState).copy(anchorId = anchorId)
            )
            categoryUrl
        }.let {
            getVisibleShowCategories(it, anchorLabel)
        }
    }

    override suspend fun getCurrentPlayingVideo(): Video = currentVideo

    override suspend fun getCurrentShow(): Show? =
        (Show.currentOnDemandState.get() as Show.OnDemandState).show

    override suspend fun getCurrentVideo(): Video {
        // Falls back to the dummy video when the on-demand state has no play state.
        return injectStateBasedPlayOnVideo(
                (Show.currentOnDemandState.get() as Show.OnDemandState).playState?.video ?: Video.dummy() )
    }

    override suspend fun getEditMixlistShows(): List<Show> = takeEditMixlistedShows(getShowsByLiked())

    override suspend fun getEnabledNotificationsShowIds(): List<String> =
        getShowStates()
            .filter { it.nofify == true }
            .map { it.showId }


    override suspend fun getFeaturedBingeShow(): Show? = getShows().firstOrNull { it.isFeaturedBingeShow }


    override suspend fun getShowStates(): List<ShowState> {
        // Returns the stored list when there is one. Otherwise it fetches the user's states (with
        // an empty URL when the config is missing) and rebuilds the stored list from the static
        // category map: each entry's category is copied into category_id, and status and nofify
        // are taken from the server state with the same showId. Example: cached A and B plus
        // server A stores A with the server flags and B unchanged. If the map is empty, the server
        // list is stored instead. Because also returns its receiver, this first call yields the
        // fetched list.
        return showStates as? List<ShowState> ?: this.cnService.getUserShowStates((configRepo.currentConfig?.getShowStatesUrl() as? String) ?: "").also { userStates: List<ShowState> ->

            val allShowStates = Show.onDemandCachcedCategories.entries.flatMap {
                it.value.map{it.copy(category_id = it.category)}
            }

            showStates = allShowStates.map { showState ->
                val oldState = userStates.find { showState.showId == it.showId } ?: showState
                showState.copy(status = oldState.status, nofify = oldState.nofify)
            }.toMutableList()
            if (showStates!!.isEmpty()) {
                showStates = userStates.toMutableList()
            }
            showStates!!.filterNotNull()
        }

    }

    private fun takeEditMixlistedShows(list: List<Show>) = list.filter { it.isInEditMix }
    private fun takeWhitelistedShows(list: List<Show>) = list.filter { it.isWhiteListedIntro }


    // Marks the current video (playing / up next) in every section and resets all other entries.
    private fun updateVideoState(
        list: List<ShowVideoCategory>,
        shouldStateReset: Boolean
    ): List<ShowVideoCategory> {
        // A dummy current video leaves nothing to mark, so the list is returned as is.
        return if (currentVideo != Video.dummy()) {
            list.map {
                    it.copy(
                        clips = it.clips?.map { clip ->
                            clip.copy(
                                isPlaying = false,
                                isUpNext = false
                            ).let {
                                // Clips are matched through the active load state's key, not by
                                // mediaId, so a match needs that key to equal the hash of the
                                // clip's link URL. Every clip is cleared first, so only the match
                                // keeps flags.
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
                                // Only collapsibles that contain the current video are rewritten,
                                // and their other videos are cleared; the rest are returned
                                // unchanged and keep any flags they already had.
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

    override suspend fun setShowStates(states: List<ShowState>) {
        // The memory merge runs first, then the service call (skipped for an empty list), then the
        // cache write, and getShows runs last, after the map holds the new states.
        storeShowStates(states)
        .let {
            storeToService(it)
            storeToCache(it)
            getShows() }
    }

}
