/*
 * Loads a show's category feed, turns it into list view models, and keeps per-URL playlists of
 * playable videos in memory. In loadShowCategoriesFeed, the fetched feed is mapped into categories
 * and passed to getBuildPlaylist, which appends videos to the playlists map; the categories are
 * then preloaded, converted by mapToViewModel and handed to the cache before the models are
 * returned. getPlaylist reads that map and loads the feed when its key is missing. Anchor focus
 * goes through the shared Show.currentOnDemandState: getAnchoredVisibleShowCategories writes the
 * anchor id there, and injectAnchorState reads it back to mark one model as focused.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.repository.mapper.BingeVideoCategoryModelMapper
import com.valdano.cnvideoapp.data.repository.mapper.ShowVideoCategoryModelMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowVideoCatergoryMapper
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import org.kodein.di.DIAware
import timber.log.Timber

class ShowsRepositoryImpl : ShowsRepository, DIAware {

    /**
     * Holds videos per playlist key. Only getBuildPlaylist writes here and getPlaylist reads it;
     * entries are appended to, never replaced.
     */
    private val playlists: MutableMap<String, List<Video>> = mutableMapOf()

    private fun asyncPreLoadShowCategories_error(e: Throwable) {
        Timber.e(e)
    }

    private fun loadShowCategoriesFeed(url: String, show: Show): Single<List<ShowVideoListModel>> {
        // The feed is requested with query params appended, and that same form of the URL becomes
        // the pair's key, so the playlists and the cache both see the full URL. parentUrl is null
        // only when the show's own URL with query params equals the url argument as passed;
        // otherwise the show URL is handed on as the parent.
        return getCnService().getShowFeed(url.addQueryParams())
                .map { ShowVideoCatergoryMapper.transform(it, show.category) }
                .map { url.addQueryParams() to it }
                .doOnSuccess(getBuildPlaylist())
                .doOnSuccess { (_, list) -> asyncPreLoadShowCategories(list, show) }
                .map { (feedUrl, list) -> mapToViewModel(feedUrl, if (show.showUrl.addQueryParams() == url) null else show.showUrl, list, show) }
                .doOnSuccess(getStoreToCache())
                .map { (_, list) -> list }
    }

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
        // A key that is already cached returns at once. Otherwise the feed is loaded, which fills
        // playlists as a side effect, and the map is read again; the result is an empty list if no
        // videos landed under that key.
        return playlists[url.toKey()]?.let { Single.just(it) } ?: loadShowCategoriesFeed(url, show).flatMap { Single.just(playlists[url.toKey()].orEmpty()) }
    }

    /**
     * Runs four passes over the categories. Each pass keeps a video only when the user is
     * authenticated or the video does not require auth, and each stores only non-empty results.
     * The first pass keys videos by the category's more-label URL with query params. The other
     * three append to the feed URL's key in this order: collapsibles, then movies, then
     * episode-like groups and clips, which fixes the playlist order.
     */
    private fun getBuildPlaylist() = Consumer<Pair<String, List<ShowVideoCategory>>> { (url, list) ->

        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                        it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                        it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP }
                .filter { !it.moreLabelUrl.isNullOrEmpty() }
                .map { it.moreLabelUrl!!.addQueryParams() to it.videos?.filter { video -> !(!AuthenticationStatus.isAuthenticated() && video.requiresAuth) }.orEmpty() }
                .forEach { if (it.second.isNotEmpty()) playlists[it.first.toKey()] = (playlists[it.first.toKey()].orEmpty() + it.second) }

        // Collapsible categories without a more-label URL contribute the videos of every
        // collapsible they hold.
        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.COLLAPSIBLE && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { it.collapsibles?.toList().orEmpty() }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated() && it.requiresAuth) }
                .let {
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }

        list
                .filter { it.type == ShowVideoCategory.VideoCategoryType.MOVIES && it.moreLabelUrl.isNullOrEmpty() }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated() && it.requiresAuth) }
                .let {
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }

        list
                .filter {
                    (it.type == ShowVideoCategory.VideoCategoryType.EPISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.MINISODE ||
                            it.type == ShowVideoCategory.VideoCategoryType.FEATURED_GROUP ||
                            it.type == ShowVideoCategory.VideoCategoryType.GROUP ||
                            it.type == ShowVideoCategory.VideoCategoryType.CLIP) && it.moreLabelUrl.isNullOrEmpty()
                }
                .flatMap { it.videos.orEmpty() }
                .filter { !(!AuthenticationStatus.isAuthenticated() && it.requiresAuth) }
                .let {
                    if (it.isNotEmpty()) playlists[url.toKey()] = (playlists[url.toKey()].orEmpty() + it)
                }
    }

    override fun getAnchoredVisibleShowCategories(url: String, anchorId: String, focusId: String?): Single<List<ShowVideoListModel>> {
        // The anchor id is written to shared state before delegating; focusId is passed on
        // unchanged.
        Show.currentOnDemandState.set(Show.currentOnDemandState.get().copy(anchorId = anchorId))
        return getVisibleShowCategories(url, focusId)
    }

    override fun markShowStuntModelClicked(url: String, origin: String): Completable {
        // The URL is rewritten with the current user's id before the origin is appended.
        return getCnService().markShowStuntModelClicked(url.transformCnUrl(User.currentUser.id).appendOrigin(origin))
    }

    private fun injectAnchorFocus(model: ShowVideoListModel, id: String?): ShowVideoListModel {
        // Only an Anchorable whose id matches gets isFocused set. The four binge types are copied
        // with the flag on; any other matching Anchorable is returned as is.
        return if (model is ShowVideoListModel.Anchorable && id == model.id) {
            when (model) {
                is ShowVideoListModel.BingeShowHeader ->
                    model.copy(isFocused = true)
                is ShowVideoListModel.BingeMovieVideoTile ->
                    model.copy(isFocused = true)
                is ShowVideoListModel.BingeSpecialHeader ->
                    model.copy(isFocused = true)
                is ShowVideoListModel.BingePropertyPoster ->
                    model.copy(isFocused = true)
                else -> model
            }
        } else {
            model
        }
    }

    private fun injectAnchorState(list: List<ShowVideoListModel>, focus: String?): List<ShowVideoListModel> {
        val anchorId = Show.currentOnDemandState.get().anchorId
        val currentPlayingVideoIndex = getCurrentPlayingVideoIndexFromList(list)

        // The anchor is the Anchorable whose id equals focus. Failing that, it is the last
        // Anchorable strictly before the playing video: for example, Anchorables at indices 0 and
        // 2 with the playing video at 3 give index 2. A playing video at index 0 yields an empty
        // sublist and no anchor.
        val anchor = list.filterIsInstance<ShowVideoListModel.Anchorable>().let {
            it.firstOrNull { it.id == focus } ?: run {
                if (currentPlayingVideoIndex != -1) {
                    list.subList(0, currentPlayingVideoIndex).let {
                        it.filterIsInstance<ShowVideoListModel.Anchorable>().lastOrNull()
                    }
                } else null
            }
        }

        // A stored anchorId takes priority: the computed anchor is used only when none is stored,
        // and with neither, the list is returned unchanged.
        return if (anchor != null && anchorId == null) {
            injectFocus(list, anchor.id).map { injectAnchorFocus(it, anchor.id) }
        } else {
            anchorId?.run { list.map { injectAnchorFocus(it, anchorId) } } ?: list
        }
    }

}
