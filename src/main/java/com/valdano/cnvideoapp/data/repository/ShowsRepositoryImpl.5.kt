/*
 * Builds the item list for the on-demand show screen and keeps the shared
 * Show.currentOnDemandState in step with it. getVisibleShowCategories first records the requested
 * URL as the visible one. It then passes the fetched categories through a fixed chain of steps:
 * focus marking, a reload into a focused collection, collapsible state, watch progress, a default
 * up-next video, watched and video state, like/notification state and anchor state. Several steps
 * read or write currentOnDemandState while the chain runs, so a step's change to the state is seen
 * by the steps after it. handleVideoListBack and isShowHomeVisible depend on the visibleUrl that
 * this method stores.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DIAware

/**
 * Holds no fields of its own. Every call reads or writes Show.currentOnDemandState for the current
 * show, visible URL, expanded collections and play state.
 */
class ShowsRepositoryImpl : ShowsRepository, DIAware {

    /**
     * The state's visibleUrl is written before the Single is built, so the shared state already
     * points at the new URL even if nothing ever subscribes. The focus id is used twice: first to
     * flag matching items and again by injectAnchorState at the end.
     */
    override fun getVisibleShowCategories(url: String, focus: String?): Single<List<ShowVideoListModel>> {
        val currState = Show.currentOnDemandState.get()
        val state = currState
                .copy(visibleUrl = url.addQueryParams())
        Show.currentOnDemandState.set(state)
        return getShowCategories(state.visibleUrl, state.show)
                .map { injectFocus(it, focus) }
                .flatMap {
                    // Only moves the visible url; the list passed on is not the see-more one
                    it.filterIsInstance<ShowVideoListModel.SeeMoreTile>()
                            .firstOrNull { it.focus }
                            ?.let { seeMore ->
                                getVisibleShowCategories(seeMore.url)
                            }
                    // When a collection tile has focus, the whole chain runs again on that tile's
                    // URL with no focus id, and its result replaces this list. Otherwise this list
                    // continues unchanged.
                    it.filterIsInstance<ShowVideoListModel.CollectionsTile>()
                            .firstOrNull { it.focus }?.let { collection ->
                        getVisibleShowCategories(collection.url)
                    } ?: Single.just(it)
                }
                .map { injectCollapsibleState(it) }
                .flatMap {
                    // Progress is added before checkPlayingState, so any preview video that step
                    // stores as up next already carries the user's progress.
                    injectStateBasedPlay2(it)
                }
                .map {
                    // Only the shared play state may change here. The list itself passes through
                    // as it is.
                    checkPlayingState(it)
                }
                .flatMap {
                    injectWatchedStatus(it)
                }
                .map { injectVideoState(it) }
                .flatMap {
                    injectLikeNotificationState(it)
                }
                .map {
                    injectAnchorState(it, focus)
                }
    }

    /**
     * Reloads the list for the current visible URL and looks for a back-to-all-videos button. If
     * the button has a URL, the full getVisibleShowCategories chain runs on that URL and the
     * result is flagged true. A missing button, or a button whose url is null, leaves the reloaded
     * list as it is, flagged false.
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
        // getVisibleShowCategories stores visibleUrl with addQueryParams applied, so the show URL
        // goes through the same step before the two are compared.
        return Single.just(state.visibleUrl == state.show.showUrl.addQueryParams())
    }

    /**
     * Changes expandedSet in place on the state it is given, then writes that same state object
     * back as the current one.
     */
    private fun setExpandCollectionState(state: Show.OnDemandState, index: Int, expand: Boolean) {
        val expandedSet = state.expandedSet
        if (expand) {
            expandedSet.add(index)
        } else {
            expandedSet.remove(index)
        }
        Show.currentOnDemandState.set(state)
    }

    override fun getCurrentShow(): Single<Show> {
        val currentShow = Show.currentOnDemandState.get().show
        return Single.just(currentShow)
    }

    /**
     * Fetches the stored state for the current show's id and copies it into the two item kinds
     * that display it. Like/dislike items get isLiked, which is true only for LIKED, plus the
     * notification flag. Coming-soon tiles get only the notification flag. A null nofify counts as
     * off.
     */
    private fun injectLikeNotificationState(list: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        val show = Show.currentOnDemandState.get().show
        return getShowState(show.id)
                .map { state ->
                    list.map { item ->
                        when (item) {
                            is ShowVideoListModel.LikeDislikeItem -> {
                                item.copy(isLiked = state.status == ShowState.Status.LIKED, isNotificationOn = state.nofify
                                        ?: false)
                            }
                            is ShowVideoListModel.ComingSoonTile -> {
                                item.copy(isNotificationOn = state.nofify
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
     * Returns the list untouched when focus is null. Otherwise each item whose id matches is
     * copied with its focus flag set. Video tiles match on their video's titleId, and a binge
     * movie tile matches on either its own id or that titleId. If several items share the id, all
     * of them are flagged.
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
                        item.copy(currentFocused = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.VideoTile -> {
                    if (id == item.video.titleId) {
                        item.copy(currentFocused = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeMovieVideoTile -> {
                    if (id == item.id || id == item.video.titleId) {
                        item.copy(isCurrentFocused = true)
                    } else {
                        item
                    }
                }
                is ShowVideoListModel.BingeSpecialVideoTile -> {
                    if (id == item.video.titleId) {
                        item.copy(isCurrentFocused = true)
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
                    // A matching collapsible header is also opened. Its index goes into the shared
                    // expanded set, so the expansion stays in currentOnDemandState and is not held
                    // only in this list.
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
     * Runs only while no play state is set, and it returns the list unchanged; its only job is to
     * pick an up-next video. The search runs from the first focused item to the end, or over the
     * whole list when nothing is focused. For example, with [Header, VideoTile(focused),
     * VideoPreviewTile A], the search starts at the VideoTile; if findFirstPlayableVideo finds
     * nothing there, A is stored as UP_NEXT.
     */
    private fun checkPlayingState(list: List<ShowVideoListModel>): List<ShowVideoListModel> {
        val state = Show.currentOnDemandState.get()
        if (state.playState == null) {
            val fullList = list.subList(list.indexOfFirst { it.focus }.let {
                if (it == -1) {
                    0
                } else {
                    it
                }
            }, list.size)
            // A focused preview tile at the start of the range becomes the up-next video, because
            // it is also the first preview tile the filter finds.
            if (fullList.first().focus && fullList.first() is ShowVideoListModel.VideoPreviewTile) {
                val videoTile = fullList.filterIsInstance<ShowVideoListModel.VideoPreviewTile>().firstOrNull()
                        ?: return list
                Show.currentOnDemandState.set(state.copy(playState = Show.OnDemandPlayState(
                        playingShowUrl = state.show.showUrl,
                        videoPlaying = videoTile.video,
                        playState = ShowVideoListModel.PlayState.UP_NEXT)))
            } else {
                // If findFirstPlayableVideo returns a video, nothing is stored here. Only a null
                // result falls back to the first preview tile in the range, and when there is no
                // preview tile the state stays as it was.
                val currPlaying = findFirstPlayableVideo(fullList, state)
                if (currPlaying == null) {
                    val videoTile = fullList.filterIsInstance<ShowVideoListModel.VideoPreviewTile>().firstOrNull()
                            ?: return list
                    Show.currentOnDemandState.set(state.copy(playState = Show.OnDemandPlayState(
                            playingShowUrl = state.show.showUrl,
                            videoPlaying = videoTile.video,
                            playState = ShowVideoListModel.PlayState.UP_NEXT)))
                }
            }
        }
        return list
    }

    /**
     * Adds progress to a single video for signed-in users. For anyone else the video is returned
     * as it is, without a request.
     */
    private fun injectStateBasedPlayOnVideo(video: Video): Single<Video> {
        return if (AuthenticationStatus.isAuthenticated()) {
            userRepo.getStateBasedPlayStatus().map { video.injectProgress(it) }
        } else {
            Single.just(video)
        }
    }

    /**
     * Fetches the play status once for the whole list and adds it to the video in each tile kind
     * that holds one. VideoTile keeps its video inside showVideo, so both layers are copied.
     * Signed-out users get the list back with no fetch.
     */
    private fun injectStateBasedPlay2(list: List<ShowVideoListModel>): Single<List<ShowVideoListModel>> {
        return if (AuthenticationStatus.isAuthenticated()) {
            userRepo.getStateBasedPlayStatus().map {
                list.map { item ->
                    when (item) {
                        is ShowVideoListModel.VideoTile -> {
                            item.copy(showVideo = item.showVideo.copy(video = item.showVideo.video.injectProgress(it)))

                        }
                        is ShowVideoListModel.VideoPreviewTile -> {
                            item.copy(video = item.video.injectProgress(it))
                        }
                        is ShowVideoListModel.FeaturedShowTile -> {
                            item
                                    .copy(video = item.video
                                            .injectProgress(it))
                        }
                        is ShowVideoListModel.BingePropertyPoster -> {
                            item
                                    .copy(video = item.video
                                            .injectProgress(it))
                        }
                        else -> {
                            item
                        }
                    }
                }
            }
        } else {
            Single.just(list)
        }
    }

}
