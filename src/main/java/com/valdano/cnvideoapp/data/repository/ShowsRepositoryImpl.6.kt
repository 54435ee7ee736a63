/*
 * Builds and decorates the lists of video tiles shown for a show's on-demand categories. Category
 * lists are looked up in the shared map Show.onDemandCachcedCategories, keyed by
 * toKey(addQueryParams(url)), and are fetched through loadShowCategoriesFeed when no entry exists.
 * The fetched tiles are then enriched: progress and watched flags come from userRepo, and play
 * state and collapse state come from Show.currentOnDemandState. The preload path fires background
 * fetches for the "more" links of selected categories and for the links of their collection items,
 * skipping URLs that already have a non-empty cache entry.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DIAware

/**
 * Keeps no state of its own; it reads and writes the shared Show.onDemandCachcedCategories map and
 * reads Show.currentOnDemandState.
 */
class ShowsRepositoryImpl : ShowsRepository, DIAware {

    /**
     * Returns the cached list at once when the key exists, even if that list is empty; only a
     * missing key triggers a load.
     */
    private fun getShowCategories(url: String, show: Show): Single<List<ShowVideoListModel>> {
        val cacheKey = toKey(addQueryParams(url))
        val cachedCategories = Show.onDemandCachcedCategories[cacheKey]

        return when {
            cachedCategories != null -> Single.just(cachedCategories)
            else -> loadShowCategoriesFeed(addQueryParams(addQueryParams(url)), show)
        }
    }

    /**
     * Rewrites the video in VideoTile, BingeMovieVideoTile and BingeSpecialVideoTile items using
     * injectProgress with the playlist from userRepo. Every other item, including
     * VideoPreviewTile, passes through unchanged, and the list keeps its order and length.
     */
    private fun injectStateBasedPlay2(list: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        return userRepo.getStateBasedPlayList().map { stateBasedPlayList ->
            list.map {
                when (it) {
                    is ShowVideoListModel.VideoTile -> it.copy(video = injectProgress(it.video, stateBasedPlayList))
                    is ShowVideoListModel.BingeMovieVideoTile -> it.copy(video = injectProgress(it.video, stateBasedPlayList))
                    is ShowVideoListModel.BingeSpecialVideoTile -> it.copy(video = injectProgress(it.video, stateBasedPlayList))
                    else -> it
                }
            }
        }
    }

    private fun injectVideoState(categories: List<ShowVideoListModel>): List<ShowVideoListModel> {
        // The cast throws ClassCastException if the shared state holds anything other than an
        // OnDemandState.
        val currentState = Show.currentOnDemandState.get() as Show.OnDemandState

        // With no current play state the list is returned as is. Otherwise every tile whose video
        // id matches the playing video takes that play state, so duplicate tiles of the same video
        // all change.
        return when (val playState = currentState.playState) {
            null -> categories
            else -> {
                categories.map {
                    when (it) {
                        is ShowVideoListModel.VideoTile -> if (it.video.id == playState.video.id) it.copy(state = playState.state) else it
                        is ShowVideoListModel.VideoPreviewTile -> if (it.video.id == playState.video.id) it.copy(state = playState.state) else it
                        is ShowVideoListModel.BingeMovieVideoTile -> if (it.video.id == playState.video.id) it.copy(state = playState.state) else it
                        is ShowVideoListModel.BingeSpecialVideoTile -> if (it.video.id == playState.video.id) it.copy(state = playState.state) else it
                        else -> it
                    }
                }
            }
        }
    }

    /**
     * Watched status is only ever added: a tile becomes watched if it already was or if its
     * mediaId is in the set from userRepo, and a true flag is never cleared.
     */
    private fun injectWatchedStatus(videos: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        return userRepo.getWatchedStatus().map { watchedMediaIds ->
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

    private fun injectCollapsibleState(videoList: List<ShowVideoListModel>): List<ShowVideoListModel> {
        // A list with no CollapsibleHeaderTile is returned untouched, which also guarantees at
        // least one section for the reduce below.
        val firstCollapsibleIndex = videoList.indexOfFirst { it is ShowVideoListModel.CollapsibleHeaderTile }
        if (firstCollapsibleIndex == -1) return videoList

        val sections = hashMapOf<Int, MutableList<ShowVideoListModel>>()
        // Items that come before the first header are gathered under key -1, so that group sorts
        // ahead of every real section.
        var sectionKey = -1
        videoList.forEach {
            when (it) {
                is ShowVideoListModel.CollapsibleHeaderTile -> {
                    sectionKey = it.index
                    // A second header with the same index replaces the earlier section, dropping
                    // that section's items.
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

        // Sections are emitted by ascending header index, not by input order. For example, [A,
        // H(2), B, H(1), C] groups as -1:[A], 2:[H2,B], 1:[H1,C] and comes out as A, H1, C, H2, B.
        return sections.toSortedMap().map { (_, sectionList) ->
            val sectionHeader = sectionList[0]
            // Only the -1 group can start with something other than a header; it is never
            // filtered.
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
                        // The header and any CollapsedHeaderSpacer survive; every video and other
                        // tile in the section is removed.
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
     * Each read of this property creates a new Consumer, which writes the pair's list into the
     * shared cache under the key derived from the pair's URL.
     */
    private val storeToCache: Consumer<Pair<String, List<ShowVideoListModel>>>
        get() = Consumer { pair ->
            Show.onDemandCachcedCategories[toKey(addQueryParams(pair.first))] = pair.second
        }

    private fun asyncPreLoadShowCategories(categories: List<ShowVideoCategory>, show: Show) {

        // Only EPISODE, MINISODE, FEATURED_GROUP and COLLECTION categories that have a non-empty
        // more-label URL are preloaded.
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

        // For COLLECTION categories a null items list counts as empty, and the link URL of every
        // item is queued as well.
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

        // A URL is skipped only when its cache entry exists and is non-empty. Repeated URLs each
        // start their own load.
        jobUrls
            .filter {
                val videos = Show.onDemandCachcedCategories[toKey(addQueryParams(it))]
                videos == null || videos.isEmpty()
            }
            .forEach {
                // Each load runs on the IO scheduler as fire-and-forget: its result is not used
                // here, and its errors are swallowed by the empty handler.
                loadShowCategoriesFeed(addQueryParams(it), show)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            }
    }
}
