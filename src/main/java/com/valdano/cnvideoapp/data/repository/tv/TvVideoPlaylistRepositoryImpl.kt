/*
 * Serves the TV player's playlists: the NfY playlist (a latest-episodes row plus editorial show
 * rows) and the playlist of one show, each fetched from CnService and wrapped in a
 * LatestValueCache. Three feeds are kept: nfyPlaylistFeed, nfyShowPlaylistFeed for the last opened
 * show, and currentPlaylistFeed, the one playback follows, which can differ from what is browsed
 * (currentShowPosition). get, getCurrent and authChanged pass the playlist through one chain:
 * injected videos, row and column indices, relocation and marking of currentPlayingVideo, stored
 * playheads, then watched status. play, next and injectAndPlayVideo mutate currentPlayingVideo and
 * the injection lists, so later reads reflect them.
 */
package com.valdano.cnvideoapp.data.repository.tv

import android.graphics.Color
import com.valdano.cnvideoapp.data.service.entity.tv.Group
import com.valdano.cnvideoapp.domain.entities.tv.TVBingeData
import com.valdano.cnvideoapp.common.base.includeBingeEnabled
import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.VideoDto
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import app.model.Video as AppVideo
import com.valdano.cnvideoapp.data.service.entity.tv.TvEditorialPlaylistDto
import com.valdano.cnvideoapp.data.service.entity.tv.TvShowVideosDto
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.getRectangleCharacterImgUrl
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.tv.PlaylistVideo
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideoListRow
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Converts optional binge data from the service, and a null receiver gives null. A missing bgColor
 * falls back to #eeeeee before Color.parseColor, which throws IllegalArgumentException on a string
 * it cannot parse and so fails the surrounding mapping.
 */
private fun Group.TVBingeDto?.transform(isFeaturedBingeShow: Boolean): TVBingeData? {
    return if (this == null) {
        null
    } else {
        TVBingeData(
            showImgUrl = showImgUrl,
            animatedBackgroundImage = this.animatedBackgroundImage,
            bgColor = Color.parseColor(bgColor ?: "#eeeeee"),
            characterUrl = characterUrl,
            isFeaturedBingeShow = isFeaturedBingeShow
        )
    }
}


/**
 * Most state changes run inside Rx operators, so they happen when the returned Single or
 * Completable is subscribed; a few, such as those at the top of get and play, happen on the call
 * itself.
 */
class TvVideoPlaylistRepositoryImpl(override val di: DI) : DIAware, VideoPlaylistRepository {
    private val TAG = "VideoPlaylistRepository"

    private val configRepo: ConfigRepository by instance()
    private val showsRepository: ShowsRepository by instance()
    private val userRepo: UserRepository by instance()
    private val authManager: AuthManager by instance()
    /**
     * Evaluated once at construction, so every later subscription reuses these same Single
     * instances rather than calling userRepo.user or getConfig again.
     */
    private val getUser = userRepo.user
    private val getConfig = configRepo.getConfig()
    private val cnService: CnService by instance()
    /**
     * The feed that playback follows: getNextVideo, getVideoFromNewList and play read from it.
     * Null means nothing is followed yet, and play and get then create it on demand.
     */
    private var currentPlaylistFeed: LatestValueCache<TvPlaylistVideos>? = null
    /**
     * Cache for the playlist of the last opened show, built from last_showUrl and last_showId;
     * null until a show feed is first requested.
     */
    private var nfyShowPlaylistFeed: LatestValueCache<TvPlaylistVideos>? = null
    /**
     * Series id passed to the latest get call: null while the NfY playlist is browsed, otherwise
     * the show being browsed.
     */
    private var currentShowPosition: String? = null
    /**
     * Video being played, with its row and column in the followed playlist's rows;
     * checkPlayingVideo sets it to the first video when it is null.
     */
    private var currentPlayingVideo: PlayingVideo? = null
    /**
     * Url and series id of the last show opened through get. They are set only together and are
     * not reset by clearAll, so authChanged and createCurrentPlaylistFeedNew can rebuild that
     * show's feed.
     */
    private var last_showUrl: String? = null
    private var last_showId: String? = null

    /**
     * Combines the NfY playlist url from config, the user id and the auth flag. getNfyPlaylist
     * reads url and userId from it and asks authManager again for the flag it uses.
     */
    private val info: Single<Info> = getConfig
            .zipWith(getUser, BiFunction { o1, o2 ->
                Info(o1.nfyPlaylisturl, o2.id, false)
            })
            .zipWith(authManager.isAuthenticated(), BiFunction { o1, o2 ->
                o1.copy(isAuthenticated = o2.isAuthenticated)
            })

    /**
     * Must stay below info: getNfyPlaylist dereferences info at once, and Kotlin initializes
     * properties in declaration order, so declaring this earlier would read an uninitialized info.
     */
    private var nfyPlaylistFeed: LatestValueCache<TvPlaylistVideos> = LatestValueCache(getNfyPlaylist().subscribeOn(Schedulers.io()))
    /**
     * Videos pinned to the front of NfY row 0 and videos hidden from that row.
     * injectInjectedVideos applies both on every read, and clearNfy empties them.
     */
    private val injectedVideos = mutableListOf<PlaylistVideo>()
    private val removedVideos = mutableListOf<PlaylistVideo>()

    private data class Info(
            val url: String,
            val userId: String,
            val isAuthenticated: Boolean
    )

    /**
     * Builds the NfY playlist: the latest-episodes row from the url in info, then editorial rows
     * appended by getEditorialPlaylist, then show images and logo from injectShowInfo. A failed
     * playlist request fails the whole Single, while an editorial failure is absorbed.
     */
    private fun getNfyPlaylist(): Single<TvPlaylistVideos> {
        return info
                .flatMap { info ->
                    authManager.isAuthenticated()
                            .flatMap {
                                val isAuthenticated = it.isAuthenticated
                                cnService
                                        .getPlaylist(info.url.transformCnUrl(userId = info.userId, userAuthenticated = isAuthenticated))
                                        .map { transform(it, isAuthenticated) }
                            }
                }
                .flatMap { getEditorialPlaylist(it) }
                .flatMap { injectShowInfo(it) }
    }

    /**
     * Appends editorial rows to an already built playlist. onErrorReturn sits on the service call,
     * so a failed editorial request yields the input unchanged, but an error from getUser, the
     * auth check or getConfig still propagates.
     */
    private fun getEditorialPlaylist(tvPlaylistVideos: TvPlaylistVideos): Single<TvPlaylistVideos> {
        return getUser
                .flatMap { user ->
                    authManager.isAuthenticated().flatMap { isAuthenticated ->
                        val isAuthenticatedFlag = isAuthenticated.isAuthenticated
                        configRepo.getConfig().flatMap { config ->
                            cnService
                                    .getEditorialPlayList(config.editorialPlaylistUrl.transformCnUrl(user.id, isAuthenticated.isAuthenticated).includeBingeEnabled())
                                    .map { tvPlaylistVideos.transform(it, isAuthenticatedFlag) }
                                    .onErrorReturn { tvPlaylistVideos }
                        }
                    }
                }
    }

    /**
     * Fetches one show's video groups, with the auth flag appended to url as a query parameter.
     * The result is tagged with url and seriesTitleId so get can later tell which show a cached
     * feed holds.
     */
    private fun getShowNfyPlaylist(url: String, seriesTitleId: String): Single<TvPlaylistVideos> {
        return authManager.isAuthenticated()
                .flatMap { isAuthenticated ->
                    val isAuthenticatedFlag = isAuthenticated.isAuthenticated
                    cnService.getShowVideosList("$url?auth=$isAuthenticatedFlag")
                            .map { transform(it, url, seriesTitleId, isAuthenticatedFlag) }
                }
                .flatMap { injectShowInfo(it) }
    }

    private fun createCachedNfyShowPlaylist(url: String, seriesTitleId: String): LatestValueCache<TvPlaylistVideos> {
        return LatestValueCache(getShowNfyPlaylist(url, seriesTitleId).subscribeOn(Schedulers.io()))
    }

    private fun createCurrentPlaylistFeed(feed: Single<TvPlaylistVideos>): LatestValueCache<TvPlaylistVideos> {
        return LatestValueCache(feed.subscribeOn(Schedulers.io()))
    }

    /**
     * Builds a feed for what is browsed: NfY when currentShowPosition is null, otherwise the last
     * opened show, using empty strings when last_showUrl or last_showId is missing.
     */
    private fun createCurrentPlaylistFeedNew(): LatestValueCache<TvPlaylistVideos> {
        return if (currentShowPosition == null) {
            LatestValueCache(getNfyPlaylist().subscribeOn(Schedulers.io()))
        } else {
            LatestValueCache(getShowNfyPlaylist("${last_showUrl ?: ""}", "${last_showId ?: ""}").subscribeOn(Schedulers.io()))
        }
    }

    /**
     * Clears the NfY cache and the pinned and hidden videos, and drops the followed feed so the
     * next play or get creates it again. clearAll also forgets the show feed and the browsing
     * position.
     */
    override fun clearNfy() {
        nfyPlaylistFeed.clear()
        currentPlaylistFeed = null
        injectedVideos.clear()
        removedVideos.clear()
    }

    override fun clearAll() {
        currentPlaylistFeed = null
        nfyShowPlaylistFeed = null
        currentShowPosition = null
        clearNfy()
    }

    /**
     * Rebuilds the feeds after a sign-in or sign-out, because the requests and the video mapping
     * take the auth flag. The progress is stored on the playing video first so it survives the
     * reload.
     */
    override fun authChanged(currentVideoProgress: Long): Single<TvPlaylistVideos> {
        currentPlayingVideo?.video?.activeVideoProgress = currentVideoProgress
        nfyPlaylistFeed = LatestValueCache(getNfyPlaylist().subscribeOn(Schedulers.io()))
        last_showUrl?.let { url ->
            last_showId?.let { id ->
                nfyShowPlaylistFeed = createCachedNfyShowPlaylist(url, id)
            }
        }
        // Picks the followed feed from the playing video: NfY when it has no series id, the
        // rebuilt show feed when it matches last_showId, otherwise a lookup of its show by id.
        currentPlayingVideo?.let { playingVideo ->
            if (playingVideo.seriesTitleId == null) {
                currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
            } else {
                when {
                    nfyShowPlaylistFeed != null && playingVideo.seriesTitleId == last_showId -> {
                        currentPlaylistFeed = createCurrentPlaylistFeed(nfyShowPlaylistFeed?.get()!!)
                    }
                    else -> {
                        // The show is looked up when the feed is first read. If that fails, the
                        // previously followed feed is used.
                        val seriesTitleId = playingVideo.seriesTitleId!!
                        // Captured before reassignment so the deferred fallback refers to the old
                        // feed, not to the new one being built here.
                        val previousFeed = currentPlaylistFeed
                        currentPlaylistFeed = createCurrentPlaylistFeed(showsRepository.getShowById(seriesTitleId)
                                .flatMap { show -> getShowNfyPlaylist(show.showUrl, seriesTitleId) }
                                .onErrorResumeNext(Single.defer<TvPlaylistVideos> { previousFeed?.get() ?: nfyPlaylistFeed.get() }))
                    }
                }
            }
        }
        // When nothing is playing, currentPlaylistFeed keeps its earlier value, or NfY is used if
        // that is null. The order below matters: injected videos come first so setVideoIndex
        // numbers final positions, checkPlayingVideo relocates by media id before
        // injectPlayingVideo marks the entry, and injectWatchedStatus runs last so its
        // full-duration progress overrides a stored playhead.
        val playlistFeed = currentPlaylistFeed ?: nfyPlaylistFeed
        return playlistFeed.get()
                .map { injectInjectedVideos(it) }
                .map { setVideoIndex(it) }
                .map { checkPlayingVideo(it) }
                .map { injectPlayingVideo(it) }
                .flatMap { injectStateBasedPlay(it) }
                .flatMap { injectWatchedStatus(it) }
    }

    /**
     * Series id of the followed playlist, or an empty string for NfY or when nothing is followed.
     */
    override fun getCurrentPlaylist(): Single<String> {
        return currentPlaylistFeed?.get()?.map { videos -> videos.seriesTitleId ?: "" }
                ?: Single.just("")
    }

    /**
     * Reads what is browsed, which can differ from the followed feed; a browsed show with no feed
     * yet falls back to NfY.
     */
    override fun getCurrent(): Single<TvPlaylistVideos> {
        val playlistFeed: Single<TvPlaylistVideos> = if (currentShowPosition == null) {
            nfyPlaylistFeed.get()
        } else {
            nfyShowPlaylistFeed?.get() ?: nfyPlaylistFeed.get()
        }
        return playlistFeed.map { injectInjectedVideos(it) }
                .map { setVideoIndex(it) }
                .map { checkPlayingVideo(it) }
                .map { injectPlayingVideo(it) }
                .flatMap { injectStateBasedPlay(it) }
                .flatMap { injectWatchedStatus(it) }
    }

    /**
     * Loads the playlist to browse: NfY when url is null, otherwise the show at url. url and
     * seriesTitleId are remembered only when both are given, while currentShowPosition always
     * takes seriesTitleId.
     */
    override fun get(url: String?, seriesTitleId: String?, likedChanged: Boolean): Single<TvPlaylistVideos> {
        if (url != null && seriesTitleId != null) {
            last_showUrl = url
            last_showId = seriesTitleId
        }
        currentShowPosition = seriesTitleId
        // The liked-show count and the playing video's liked flag are fetched first because
        // adjustVideosLikeChanged needs them when likedChanged is set.
        return getFavoriteShowCount()
                .flatMap { favoriteShowCount ->
                    getCurrentVideoShowLiked()
                            .flatMap { liked ->
                                val nfyPlaylist = if (url == null) {
                                    nfyPlaylistFeed.get()
                                } else {
                                    // The cached show feed is read first to learn which show it
                                    // holds. It is reused only if its series id matches, otherwise
                                    // a new cache replaces it. Example: the cache holds show A and
                                    // get is called for B, so A's value is read and discarded and
                                    // B is fetched.
                                    nfyShowPlaylistFeed?.get()?.flatMap {
                                        if (it.seriesTitleId == seriesTitleId) {
                                            nfyShowPlaylistFeed!!.get()
                                        } else {
                                            nfyShowPlaylistFeed = createCachedNfyShowPlaylist(url, seriesTitleId!!)
                                            nfyShowPlaylistFeed!!.get()
                                        }
                                    } ?: run {
                                        nfyShowPlaylistFeed = createCachedNfyShowPlaylist(url, seriesTitleId!!)
                                        nfyShowPlaylistFeed!!.get()
                                    }
                                }

                                // If no feed is followed yet, playback starts following one: the
                                // playing video's own feed if something plays, otherwise the one
                                // just loaded.
                                nfyPlaylist.map { playlistVideos ->
                                    if (currentPlaylistFeed == null) {
                                        currentPlayingVideo?.let {
                                            if (it.seriesTitleId == null) {
                                                currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                                            } else {
                                                nfyShowPlaylistFeed?.let { feed -> currentPlaylistFeed = createCurrentPlaylistFeed(feed.get()) }
                                            }
                                        } ?: run {
                                            when {
                                                playlistVideos.seriesTitleId == null -> {
                                                    currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                                                }
                                                else -> {
                                                    currentPlaylistFeed = createCurrentPlaylistFeed(nfyShowPlaylistFeed!!.get())
                                                }
                                            }
                                        }
                                    }
                                    playlistVideos
                                }
                                        .map { if (likedChanged) it.adjustVideosLikeChanged(favoriteShowCount, liked) else it }
                                        .map { injectInjectedVideos(it) }
                                        .map { setVideoIndex(it) }
                                        .map { checkPlayingVideo(it) }
                                        .map { injectPlayingVideo(it) }
                                        .flatMap { injectStateBasedPlay(it) }
                                        .flatMap { injectWatchedStatus(it) }
                            }
                }
    }

    /**
     * Liked flag of the playing video's show, false when nothing plays; a failed show lookup fails
     * the caller's Single.
     */
    private fun getCurrentVideoShowLiked(): Single<Boolean> {
        return currentPlayingVideo?.let { video ->
            showsRepository.getShowById(video.video.showId)
                    .map { it.showProps.isLiked }
        }
                ?: Single.just(false)
    }

    private fun getFavoriteShowCount(): Single<Int> {
        return showsRepository.getLikedShows()
                .map { it.size }
    }

    /**
     * Acts only on the NfY playlist when the playing video came from NfY row 0. It stops that
     * video being the playing one, and if its show is liked or no show is liked at all, moves it
     * to the front of row 0: it is hidden from its old place and added once to injectedVideos.
     * Clearing currentPlayingVideo lets checkPlayingVideo pick row 0, column 0 later in the same
     * read.
     */
    private fun TvPlaylistVideos.adjustVideosLikeChanged(favoriteShowsCount: Int, currentShowLiked: Boolean): TvPlaylistVideos {
        if (seriesTitleId == null) {
            currentPlayingVideo?.let { playingVideo ->
                if (playingVideo.seriesTitleId == null && playingVideo.rowIndex == 0) {
                    currentPlayingVideo = null
                    if (currentShowLiked || favoriteShowsCount == 0) {
                        findVideoByMediaId(playingVideo.video.mediaId)?.let {
                            removedVideos.add(it)
                            if (injectedVideos.none { v -> v.video.mediaId == it.video.mediaId }) injectedVideos.add(it)
                        } ?: run {
                            // When the video is not in this playlist, a new entry built from the
                            // playing video is pinned instead, with nothing to hide.
                            if (injectedVideos.none { v -> v.video.mediaId == playingVideo.video.mediaId }) injectedVideos.add(PlaylistVideo(true, false, 0, 0,
                                    playingVideo.video,
                                    playingVideo.video.requiresAuth))
                        }
                    }
                }
            }
        }
        return this
    }

    /**
     * After an auth change, a locked playing video is replaced: one that requires auth is re-read
     * at the same position from the rebuilt list, and any other locked one is skipped with next.
     * Otherwise the playing video is returned with its stored playhead, failing with
     * NoSuchElementException when none is set.
     */
    override fun getCurrentVideo(authChanged: Boolean): Single<PlayingVideo> {
        return if (authChanged && currentPlayingVideo?.video?.isLockedContent == true ) {
            if (currentPlayingVideo?.video?.requiresAuth == true) {
                getVideoFromNewList()
            } else {
                next().toSingle { currentPlayingVideo }
                        .flatMap { injectStateBasedPlayVideo(it) }
            }
        } else {
            (currentPlayingVideo?.let { Single.just(it) } ?: Single.error(NoSuchElementException("no video is playing")))
                    .flatMap { injectStateBasedPlayVideo(it) }
        }
    }

    /**
     * Keeps the same row and column in the reloaded followed feed, resets each to 0 when out of
     * range, and carries over progress. Example: playing at (3, 5) with a new list of 2 rows whose
     * first has 4 videos gives row 0, column 0. Requires currentPlaylistFeed to be set.
     */
    private fun getVideoFromNewList(): Single<PlayingVideo> {
        var rowIndex = currentPlayingVideo?.rowIndex ?: 0
        var columnIndex = currentPlayingVideo?.columnIndex ?: 0
        val progress = currentPlayingVideo?.video?.activeVideoProgress ?: 0L

        return currentPlaylistFeed!!.get()
                .map { injectInjectedVideos(it) }
                .map { setVideoIndex(it) }
                .map {
                    // Keep the progress of the current video
                    if (rowIndex >= it.videoRow.size) {
                        rowIndex = 0
                    }
                    val row = it.videoRow[rowIndex]
                    if (columnIndex >= row.videoList.size) {
                        columnIndex = 0
                    }
                    val video = row.videoList[columnIndex]
                    return@map PlayingVideo(
                            seriesTitleId = it.seriesTitleId,
                            rowIndex = rowIndex,
                            columnIndex = columnIndex,
                            video = video.video.copy(activeVideoProgress = progress)).also {
                        currentPlayingVideo = it
                    }
                }
    }

    /**
     * Finds the next unlocked video after currentPlayingVideo in the followed feed without
     * changing state; next stores the result. Fails when no feed is followed or no other video is
     * unlocked.
     */
    override fun getNextVideo(): Single<PlayingVideo> {
        return currentPlaylistFeed
                ?.get()
                ?.map { injectInjectedVideos(it) }
                ?.map { setVideoIndex(it) }
                ?.map { playLists ->
                    val rowIndex = currentPlayingVideo?.rowIndex ?: 0
                    val columnIndex = currentPlayingVideo?.columnIndex ?: 0
                    getNextUnlockedVideo(playLists.seriesTitleId, rowIndex, columnIndex, playLists.videoRow)
                            ?: throw NoSuchElementException("no other unlocked video")
                }
                ?: Single.error(NoSuchElementException("no playlist is followed"))
    }

    /**
     * Scans forward from the cell after (rowIndex, columnIndex) to the end, then wraps from (0, 0)
     * to the cell before it, skipping videos that require auth, so the current video is never
     * returned. Example: rows of sizes [3, 2] at (0, 2): row 0 is skipped because column 2 is its
     * last, row 1 is tried, then row 0 columns 0 and 1.
     */
    private fun getNextUnlockedVideo(seriesTitleId: String?, rowIndex: Int, columnIndex: Int, videoRows: List<TvPlaylistVideoListRow>): PlayingVideo? {
        if (rowIndex < 0 || rowIndex >= videoRows.size) return null
        for (row in rowIndex until videoRows.size) {
            val videoListRow = videoRows[row]
            // Skips the current row when the current video is its last; starting at columnIndex +
            // 1 would give an empty range anyway.
            if (row != rowIndex || columnIndex != videoListRow.videoList.size - 1) {
                val startingColumn = when {
                    row == rowIndex -> columnIndex + 1
                    else -> 0
                }
                for (column in startingColumn until videoListRow.videoList.size) {
                    val video = videoListRow.videoList[column]
                    if (!video.video.requiresAuth) {
                        return PlayingVideo(
                                seriesTitleId = seriesTitleId,
                                rowIndex = row,
                                columnIndex = column,
                                video = video.video)
                    }
                }
            }
        }

        // Wrap-around pass: in the current row only columns before columnIndex are tried, and the
        // break stops there because later rows were scanned above.
        for (row in 0 until videoRows.size) {
            val videoListRow = videoRows[row]
            val endingColumn = when {
                row == rowIndex -> columnIndex
                else -> videoListRow.videoList.size
            }
            if (endingColumn > 0) {
                for (column in 0 until endingColumn) {
                    val video = videoListRow.videoList[column]
                    if (!video.video.requiresAuth) {
                        return PlayingVideo(
                                seriesTitleId = seriesTitleId,
                                rowIndex = row,
                                columnIndex = column,
                                video = video.video)
                    }
                }
            }
            if (row == rowIndex) break
        }

        return null
    }

    /**
     * Index of the header matching the playing video: the NfY header for a video without a series
     * id, otherwise the header with that id. The last match wins, and the result is -1 when
     * nothing plays or nothing matches.
     */
    override fun getPlayingVideoHeaderIndex(listHeader: List<TvHeader>): Single<Int> {
        var headerIndex = -1
        currentPlayingVideo?.let { currentPlayingVideo ->
            listHeader.mapIndexed { index, tvHeader ->
                if (currentPlayingVideo.seriesTitleId == null && tvHeader.headerId == TvHeader.HEADER_ID_NFY
                        || currentPlayingVideo.seriesTitleId == tvHeader.headerId) {
                    headerIndex = index
                }
            }
        }
        return Single.just(headerIndex)
    }

    override fun watched(mediaId: String): Completable {
        return Completable.complete()
    }

    /**
     * Plays the video with mediaId in the browsed playlist, or the one at (0, 0) when it is not
     * found, then reads the playlist again so the playing mark is updated. A null mediaId only
     * reads the playlist.
     */
    override fun play(mediaId: String?): Single<TvPlaylistVideos> {
        return mediaId?.let {
            getCurrent().flatMap { rows ->
                val video = rows.findVideoByMediaId(mediaId)
                video?.let {
                    play(it.rowIndex, it.columnIndex)
                            .andThen(getCurrent())
                } ?: run {
                    play(0, 0).andThen(getCurrent())
                }
            }
        } ?: getCurrent()
    }

    /**
     * Makes sure a followed feed exists, preferring the browsed show's feed. Inside the chain, a
     * followed feed for a different series than the browsed one is replaced by a feed for the
     * browsed playlist, so playback moves to what the user selected.
     */
    override fun play(rowIndex: Int, columnIndex: Int): Completable {
        if (currentPlaylistFeed == null) {
            if (currentShowPosition != null && nfyShowPlaylistFeed != null) {
                currentPlaylistFeed = createCurrentPlaylistFeed(nfyShowPlaylistFeed!!.get())
            } else {
                currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
            }
        }
        return currentPlaylistFeed!!.get()
                .flatMap {
                    if (it.seriesTitleId != currentShowPosition) {
                        if (currentShowPosition != null && nfyShowPlaylistFeed != null) {
                            currentPlaylistFeed = createCurrentPlaylistFeedNew()
                        } else {
                            currentPlaylistFeed = createCurrentPlaylistFeedNew()
                        }
                    }
                    currentPlaylistFeed!!.get()
                }
                .map { injectInjectedVideos(it) }
                .map { setVideoIndex(it) }
                .map {
                    // Indices refer to the playlist after injection, as shown on screen; an index
                    // out of range throws inside map and the Completable fails.
                    currentPlayingVideo = PlayingVideo(
                            seriesTitleId = it.seriesTitleId,
                            rowIndex = rowIndex,
                            columnIndex = columnIndex,
                            video = it.videoRow[rowIndex].videoList[columnIndex].video)
                }
                .toCompletable()
    }

    /**
     * The video becomes the playing one in NFY row 0 and is queued for the front of that row.
     * addAll keeps earlier injections first, so it is recorded after them. Example: inject A,
     * then B; row 0 starts [A, B, ...] and B is recorded at (0, 1).
     */
    override fun injectAndPlayVideo(v: Video): Completable {
        // injectShowInfoVideo fills in the character image before the video is recorded as playing
        // and pinned.
        return injectShowInfoVideo(v)
                .map {
                    currentPlayingVideo = PlayingVideo(null, 0, injectedVideos.size, video = it)
                    injectedVideos.add(PlaylistVideo(false, false, 0, 0, it, it.requiresAuth))

                    // If a show was browsed, the followed feed and the browsing position both
                    // switch back to NfY, since the pinned video appears only there.
                    if (currentShowPosition != null) {
                        currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                        currentShowPosition = null
                    }
                }
                .toCompletable()
    }

    /**
     * Stores the result of getNextVideo as the playing video; on error the state is left as it
     * was.
     */
    override fun next(): Completable {
        return getNextVideo().map { videoPlayList ->
            currentPlayingVideo = videoPlayList
        }.toCompletable()
    }

    /**
     * Sets each video's character image from its show: NfY rows use the rectangle character image,
     * show rows the remix image, and an empty string when no show matches.
     */
    private fun injectShowInfo(o: TvPlaylistVideos): Single<TvPlaylistVideos> {
        return showsRepository.getShows()
                .map { showList ->
                    var foundShow: Show? = null
                    val videoRow = o.videoRow
                            .map { videoListRow ->
                                when (videoListRow) {
                                    is TvPlaylistVideoListRow.Nfy -> {
                                        videoListRow.copy(videoList = videoListRow.videoList.map { item ->
                                            foundShow = showList.firstOrNull { it.id == item.video.showId }
                                            val characterImage: String = foundShow?.getRectangleCharacterImgUrl().orEmpty()
                                            item.copy(video = item.video.copy(characterImgUrl = characterImage))
                                        })
                                    }
                                    is TvPlaylistVideoListRow.Show -> {
                                        videoListRow.copy(videoList = videoListRow.videoList.map { item ->
                                            foundShow = showList.firstOrNull { it.id == item.video.showId }
                                            item.copy(video = item.video.copy(characterImgUrl = foundShow?.remixCharacterImgUrl
                                                    ?: ""))
                                        })
                                    }
                                }
                            }

                    // A blank logo is filled from foundShow, which holds the match for the last
                    // video processed, so it comes from the show of the final video in the final
                    // row. It prefers showImgUrlSecondary, then showImgUrl, and is empty when that
                    // last video had no matching show.
                    o.copy(videoRow = videoRow).let {
                        if (it.logourl.isBlank()) {
                            it.copy(logourl = foundShow?.showImgUrlSecondary.let {
                                when {
                                    it.isNullOrBlank() -> foundShow?.showImgUrl ?: ""
                                    else -> it
                                }
                            })
                        } else {
                            it
                        }
                    }
                }
    }

    private fun injectShowInfoVideo(v: Video): Single<Video> {
        return showsRepository.getShows().map { showList ->
            val showImage = showList.firstOrNull { it.id == v.showId }?.remixCharacterImgUrl ?: ""
            v.copy(characterImgUrl = showImage)
        }
    }

    /**
     * Applies watched state to each video. When signed in, watched videos of types other than
     * EPISODE and MOVIE get progress set to their full duration, and episodes and movies are left
     * as they are. When signed out, locked content is never marked watched; otherwise a video
     * counts as watched if userRepo lists it or its own flag says so.
     */
    private fun injectWatchedStatus(o: TvPlaylistVideos): Single<TvPlaylistVideos> {
        return authManager.isAuthenticated().flatMap {
            val authenticated = it.isAuthenticated
            userRepo.watchedStatus.map { watchedList ->
                val videoRow = o.videoRow
                        .map { videoListRow ->
                            when (videoListRow) {
                                is TvPlaylistVideoListRow.Nfy -> {
                                    videoListRow.copy(videoList = videoListRow.videoList.map {
                                        when {
                                            authenticated -> {
                                                when {
                                                    it.video.type != Video.VideoType.EPISODE && it.video.type != Video.VideoType.MOVIE -> {
                                                        when {
                                                            it.video.watched || watchedList.contains(it.video.mediaId) -> it.copy(video = it.video.copy(activeVideoProgress = it.video.durationInMillis))
                                                            else -> it
                                                        }
                                                    }
                                                    else -> it
                                                }
                                            }
                                            it.video.isLockedContent -> {
                                                it.copy(isWatched = false)
                                            }
                                            watchedList.contains(it.video.mediaId) -> {
                                                it.copy(isWatched = true)
                                            }
                                            else -> {
                                                it.copy(isWatched = it.video.watched)
                                            }
                                        }
                                    })
                                }
                                is TvPlaylistVideoListRow.Show -> {
                                    videoListRow.copy(videoList = videoListRow.videoList.map {
                                        when {
                                            authenticated -> {
                                                when {
                                                    it.video.type != Video.VideoType.EPISODE && it.video.type != Video.VideoType.MOVIE -> {
                                                        when {
                                                            it.video.watched || watchedList.contains(it.video.mediaId) -> it.copy(video = it.video.copy(activeVideoProgress = it.video.durationInMillis))
                                                            else -> it
                                                        }
                                                    }
                                                    else -> it
                                                }
                                            }
                                            it.video.isLockedContent -> {
                                                it.copy(isWatched = false)
                                            }
                                            watchedList.contains(it.video.mediaId) -> {
                                                it.copy(isWatched = true)
                                            }
                                            else -> {
                                                it.copy(isWatched = it.video.watched)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                o.copy(videoRow = videoRow)
            }
        }
    }

    /**
     * Copies the playhead of the first status entry whose contentId equals the media id into the
     * video's progress and flags it as state-based play in analytics; videos without an entry are
     * unchanged.
     */
    private fun injectStateBasedPlay(playVideos: TvPlaylistVideos): Single<TvPlaylistVideos> {
        return userRepo.getStateBasedPlayStatus()
                .map { statusList ->
                    val videos = playVideos.videoRow.map { tvPlaylistVideoListRow ->
                        when (tvPlaylistVideoListRow) {
                            is TvPlaylistVideoListRow.Nfy -> {
                                val videoList = tvPlaylistVideoListRow.videoList.map {
                                    val playStatus = statusList.firstOrNull { statusItem ->
                                        statusItem?.contentId == it.video.mediaId
                                    }
                                    playStatus?.let { state ->
                                        it.copy(video = it.video.copy(activeVideoProgress = state.playhead,
                                                analyticsProperties = it.video.analyticsProperties.copy(isStateBasedPlay = true)))
                                    } ?: it
                                }
                                tvPlaylistVideoListRow.copy(videoList = videoList)
                            }
                            is TvPlaylistVideoListRow.Show -> {
                                val videoList = tvPlaylistVideoListRow.videoList.map {
                                    val playStatus = statusList.firstOrNull { statusItem ->
                                        statusItem?.contentId == it.video.mediaId
                                    }
                                    playStatus?.let { state ->
                                        it.copy(video = it.video.copy(activeVideoProgress = state.playhead,
                                                analyticsProperties = it.video.analyticsProperties.copy(isStateBasedPlay = true)))
                                    } ?: it
                                }
                                tvPlaylistVideoListRow.copy(videoList = videoList)
                            }
                        }
                    }
                    playVideos.copy(videoRow = videos)
                }
    }

    /**
     * The same playhead lookup for the single playing video, without touching analytics.
     */
    private fun injectStateBasedPlayVideo(v: PlayingVideo): Single<PlayingVideo> {
        return userRepo.getStateBasedPlayStatus().map { statusList ->
            statusList.firstOrNull { statusItem ->
                statusItem?.contentId == v.video.mediaId
            }?.let {
                v.copy(video = v.video.copy(activeVideoProgress = it.playhead))
            } ?: v
        }
    }

    /**
     * Marks the playing entry only in a playlist of the same series as the playing video, both
     * being null for NfY. In the playing row only the playing column gets isPlaying true and every
     * other column false; other rows keep whatever flags they had.
     */
    private fun injectPlayingVideo(o: TvPlaylistVideos): TvPlaylistVideos {
        return when (o.seriesTitleId) {
            currentPlayingVideo?.seriesTitleId -> {
                val videoRow = o.videoRow
                        .mapIndexed { rowIndex, videoListRow ->
                            currentPlayingVideo?.let {
                                if (rowIndex == it.rowIndex) {
                                    when (videoListRow) {
                                        is TvPlaylistVideoListRow.Nfy -> {
                                            videoListRow.copy(videoList = videoListRow.videoList.mapIndexed { columnIndex, item ->
                                                when {
                                                    columnIndex == it.columnIndex -> item.copy(isPlaying = true)
                                                    else -> item.copy(isPlaying = false)
                                                }
                                            })
                                        }
                                        is TvPlaylistVideoListRow.Show -> {
                                            videoListRow.copy(videoList = videoListRow.videoList.mapIndexed { columnIndex, item ->
                                                when {
                                                    columnIndex == it.columnIndex -> item.copy(isPlaying = true)
                                                    else -> item.copy(isPlaying = false)
                                                }
                                            })
                                        }
                                    }
                                } else {
                                    videoListRow
                                }
                            } ?: videoListRow
                        }

                o.copy(videoRow = videoRow)
            }
            else -> {
                o
            }
        }
    }

    /**
     * Acts only on the NfY playlist, and only on row 0 when it is an Nfy row. Hidden videos are
     * removed by equality, then pinned videos are put in front in their order. Example: row [X, Y,
     * Z], removedVideos [Y] and injectedVideos [A, B] give [A, B, X, Z].
     */
    private fun injectInjectedVideos(o: TvPlaylistVideos): TvPlaylistVideos {
        return when (o.seriesTitleId) {
            null -> {
                val videoRow = o.videoRow
                        .mapIndexed { rowIndex, videoListRow ->
                            when (videoListRow) {
                                is TvPlaylistVideoListRow.Nfy -> {
                                    val updatedList = when (rowIndex) {
                                        0 -> {
                                            videoListRow.copy(videoList = videoListRow.videoList.toMutableList().apply {
                                                for (video in removedVideos) {
                                                    removeAll { it == video }
                                                }
                                                addAll(0, injectedVideos)
                                            })
                                        }
                                        else -> {
                                            videoListRow
                                        }
                                    }
                                    updatedList
                                }
                                is TvPlaylistVideoListRow.Show -> videoListRow
                            }
                        }
                o.copy(videoRow = videoRow)
            }
            else -> {
                o
            }
        }
    }

    /**
     * With nothing playing, the first video of row 0 becomes the playing one. Otherwise, in a
     * playlist of the same series, stale indices are corrected by a media id lookup; for example,
     * after A is pinned in front, the video at (0, 2) moves to (0, 3). If the media id is absent,
     * the old indices stay.
     */
    private fun checkPlayingVideo(o: TvPlaylistVideos): TvPlaylistVideos {
        when (currentPlayingVideo) {
            null -> {
                currentPlayingVideo = PlayingVideo(
                        seriesTitleId = o.seriesTitleId,
                        rowIndex = 0,
                        columnIndex = 0,
                        video = o.videoRow[0].videoList[0].video)
            }
            else -> {
                when (o.seriesTitleId) {
                    currentPlayingVideo?.seriesTitleId -> {
                        if (currentPlayingVideo?.rowIndex!! >= o.videoRow.size ||
                                currentPlayingVideo?.columnIndex!! >= o.videoRow[currentPlayingVideo?.rowIndex!!].videoList.size ||
                                o.videoRow[currentPlayingVideo?.rowIndex!!].videoList[currentPlayingVideo?.columnIndex!!].video.mediaId != currentPlayingVideo?.video?.mediaId) {
                            o.findVideoByMediaId(currentPlayingVideo?.video?.mediaId!!)?.let { newPlayingVideo ->
                                currentPlayingVideo = currentPlayingVideo?.copy(rowIndex = newPlayingVideo.rowIndex, columnIndex = newPlayingVideo.columnIndex)
                            }
                        }
                    }
                }
            }
        }
        return o
    }

    /**
     * Stores each item's current position in its rowIndex and columnIndex, so later lookups such
     * as findVideoByMediaId and play report positions in this list.
     */
    private fun setVideoIndex(o: TvPlaylistVideos): TvPlaylistVideos {
        val videoRows = o.videoRow.mapIndexed { rowIndex, videoListRow ->
            when (videoListRow) {
                is TvPlaylistVideoListRow.Nfy -> {
                    videoListRow.copy(videoList = videoListRow.videoList.mapIndexed { columnIndex, item ->
                        item.copy(rowIndex = rowIndex, columnIndex = columnIndex)
                    })
                }
                is TvPlaylistVideoListRow.Show -> {
                    videoListRow.copy(videoList = videoListRow.videoList.mapIndexed { columnIndex, item ->
                        item.copy(rowIndex = rowIndex, columnIndex = columnIndex)
                    })
                }
            }
        }
        return o.copy(videoRow = videoRows)
    }

    /**
     * Wraps the NfY service videos in a single Nfy row titled LATEST EPISODES, the same title used
     * for analytics. With no series id, later steps treat this list as the NfY playlist.
     */
    private fun transform(list: List<VideoDto>, isAuthenticated: Boolean): TvPlaylistVideos {
        val nfyList = ArrayList<TvPlaylistVideoListRow>()
        val videoList = list.map { video ->
            val mixedVideo = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX).toDomainVideo().copy(
                    analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = "LATEST EPISODES"))
            PlaylistVideo(false, false, 0, 0,
                    mixedVideo,
                    isAuthenticated)
        }
        nfyList.add(TvPlaylistVideoListRow.Nfy("LATEST EPISODES", false, videoList))
        return TvPlaylistVideos(null, null, "", nfyList)
    }

    /**
     * Appends one show row per group of each editorial entry after the existing rows, and entries
     * whose groups are null add nothing. The binge flags default to false when absent.
     */
    private fun TvPlaylistVideos.transform(editorialPlaylist: List<TvEditorialPlaylistDto>, isAuthenticated: Boolean = false): TvPlaylistVideos {
        val videoRows = videoRow.toMutableList()
        val editorialNfyList = editorialPlaylist.map { group ->
            when (val groupVideos = group.groups) {
                null -> {
                    null
                }
                else -> {
                    val groupVideoList = groupVideos
                            .map { tvGroup ->
                                val videoList = tvGroup.videos
                                        .map { video ->
                                            val mixedVideo = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX).toDomainVideo().copy(
                                                    analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = tvGroup.grouptitle))
                                            PlaylistVideo(false, false, 0, 0,
                                                    mixedVideo,
                                                    isAuthenticated)
                                        }
                                TvPlaylistVideoListRow.Show(
                                        headerTitle = tvGroup.grouptitle,
                                        displayCount = true,
                                        isMultiProperty = tvGroup.isMultiProperty,
                                        videoList = videoList,
                                        isBingeShow = tvGroup.isBingeShow ?: false,
                                        tvBingeData = tvGroup.binge.transform(isFeaturedBingeShow = tvGroup.isFeaturedBingeShow ?: false))
                            }

                    videoRows.addAll(groupVideoList)
                    groupVideoList
                }
            }
        }
        return copy(videoRow = videoRows)
    }

    /**
     * Builds a show's rows in a fixed order for each entry: its videos with non-null ids, one row
     * per season episode group, items, collapsible items, then clips. Row titles and analytics
     * header titles come from the entry or group name.
     */
    private fun transform(showVideos: List<TvShowVideosDto>, url: String, seriesTitleId: String, isAuthenticated: Boolean): TvPlaylistVideos {
        val showsList = ArrayList<TvPlaylistVideoListRow>()
        var videoList: List<PlaylistVideo>? = null
        showVideos.map { showVideo ->
            videoList = showVideo.videos?.filter { it.id != null }?.map { video ->
                val mixedVideo = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX, ssid = showVideo.ssid).toDomainVideo().copy(
                        analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = showVideo.name))
                PlaylistVideo(false, false, 0, 0,
                        mixedVideo,
                        isAuthenticated)
            }

            // The plain videos row is added only when it is non-empty.
            videoList?.let {
                if (it.isNotEmpty()) {
                    showsList.add(TvPlaylistVideoListRow.Show(headerTitle = showVideo.name, displayCount = true, isMultiProperty = false, videoList = it))
                }
            }

            // seasons is a list of lists, and each inner element becomes its own row, with
            // seasonId parsed from seasonnumber and null when that is not a number.
            showVideo.seasons?.map { season ->
                season.map { episode ->
                    val episodeList = episode.videos?.map { video ->
                        val episodeVideo = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX, ssid = showVideo.ssid).toDomainVideo().copy(
                                analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = episode.name))
                        PlaylistVideo(false, false, 0, 0,
                                episodeVideo,
                                isAuthenticated)
                    }
                    episodeList?.let {
                        showsList.add(TvPlaylistVideoListRow.Show(
                                headerTitle = episode.name,
                                displayCount = true,
                                isMultiProperty = false,
                                videoList = it,
                                seasonId = episode.seasonnumber.toIntOrNull()))
                    }
                }
            }

            showVideo.items?.map { item ->
                val itemVideo = item.videos?.map { video ->
                    val videoItem = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX, ssid = showVideo.ssid).toDomainVideo().copy(
                            analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = item.name))
                    PlaylistVideo(false, false, 0, 0,
                            videoItem,
                            isAuthenticated)
                }
                itemVideo?.let {
                    showsList.add(TvPlaylistVideoListRow.Show(headerTitle = item.name, displayCount = true, isMultiProperty = false, videoList = it))
                }
            }

            // videoList is reused for clips and becomes the last row below; clips keep the
            // mapper's default analytics properties.
            videoList = showVideo.clips?.map { clip ->
                val fragmentVideo = VideoDataMapper.transform(clip.video, isAuthenticated, AppVideo.PlayerContext.MIX, ssid = showVideo.ssid).toDomainVideo()
                PlaylistVideo(false, false, 0, 0,
                        fragmentVideo,
                        isAuthenticated)
            }

            showVideo.collapsibleitems?.map { collapsibleItem ->
                val collapsibleList = collapsibleItem.videos?.map { video ->
                    val vids = VideoDataMapper.transform(video, isAuthenticated, AppVideo.PlayerContext.MIX, ssid = showVideo.ssid).toDomainVideo().copy(
                            analyticsProperties = Video.VideoAnalyticsProperties(headerTitle = collapsibleItem.name))
                    PlaylistVideo(false, false, 0, 0,
                            vids,
                            isAuthenticated)
                }
                collapsibleList?.let {
                    showsList.add(TvPlaylistVideoListRow.Show(headerTitle = collapsibleItem.name, displayCount = true, isMultiProperty = false, videoList = it))
                }
            }

            // Unlike the first row, this clip row is added even when clips is an empty list; a
            // null clips list adds nothing.
            videoList?.let { list ->
                showsList.add(TvPlaylistVideoListRow.Show(headerTitle = showVideo.name, displayCount = true, isMultiProperty = false, videoList = list))
            }
        }
        return TvPlaylistVideos(url, seriesTitleId, "", showsList)
    }
}
