/*
 * Builds and tracks the TV video playlists: the NFY playlist, fetched from the user's playlist URL
 * and extended with editorial groups, and per-show playlists, fetched for one series. Service
 * responses are mapped into rows by the transform overloads and given show images by
 * injectShowInfo. Every read then runs a fixed chain: injected videos are prepended, row and
 * column indices are reset, the playing position is checked and marked, and saved playheads and
 * watched state are applied. Mutable fields shared by all methods hold the playing position, the
 * feed used for advancing, the show playlist factory and the injected videos. get or play should
 * run before next or getCurrentVideo, since advancing works only once a feed has been chosen.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.squareup.moshi.JsonDataException
import com.valdano.cnvideoapp.common.base.includeBingeEnabled
import com.valdano.cnvideoapp.data.base.DeferredCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.entity.VideoDto
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import com.valdano.cnvideoapp.data.service.entity.tv.TvEditorialPlaylistDto
import com.valdano.cnvideoapp.data.service.entity.tv.TvShowVideosDto
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor as GetShowById
import app.session.AuthProvider as AuthManager
import app.model.Show
import app.model.Video
import app.model.Video.VideoType as Type
import app.model.getRectangleCharacterImgUrl
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.playback.api.PlaybackController
import app.analytics.HomeHeader
import app.analytics.PlayingVideo
import app.analytics.PlaylistVideo
import app.analytics.TvPlaylistVideos
import app.analytics.VideoRow
import app.analytics.VideoRow.Nfy as NfyRow
import app.analytics.VideoRow.Show as ShowRow
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.ShowService as ShowsRepository
import app.show.api.UserStore as UserRepository
import app.service.ApiService as CnService
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Every public call reads and rewrites the fields below, so each result depends on the calls made
 * before it. Positions are kept as row and column indices into the decorated playlist, not into
 * the raw service response.
 */
class VideoPlaylistRepository(override val di: DI) : DIAware, PlaybackController {
    private val logTag = "VideoPlaylistRepository"
    private val configRepo: ConfigRepository by instance()
    private val showsRepository: ShowsRepository by instance()
    private val userRepo: UserRepository by instance()
    private val authManager: AuthManager by instance()

    private val cnService: CnService by instance()

    /**
     * Holds the NFY playlist built by getNfyPlaylist; clearNfy and authChanged clear it before the
     * NFY list is needed again.
     */
    private val cache = DeferredCache()

    private val getShowById: GetShowById by instance()

    /**
     * Last show URL and series id that get received together; authChanged and
     * createCurrentPlaylistFeedNew rebuild show playlists from them, and clearAll leaves them set.
     */
    private var showUrl: String? = null
    private var seriesTitleId: String? = null

    /**
     * Playlist source that getNextVideo, play and getVideoFromNewList walk through; null until
     * get, play or authChanged picks one, and clearNfy resets it.
     */
    private var currentPlaylistFeed: (suspend () -> TvPlaylistVideos)? = null
    /**
     * Playing position. rowIndex and columnIndex point into the playlist after injected videos are
     * prepended and indices are reset; a null seriesTitleId means the NFY playlist.
     */
    private var currentVideo: PlayingVideo? = null
    /**
     * Videos shown at the front of NFY row 0 in insertion order, added by injectAndPlayVideo and
     * adjustVideosLikeChanged.
     */
    private var injectedVideos: MutableList<PlaylistVideo> = ArrayList()
    /**
     * Factory for the last requested show playlist; it captures only the URL and series id, so
     * each invocation fetches again.
     */
    private var cachedShowPlaylist: (suspend () -> TvPlaylistVideos)? = null
    /**
     * Series of the latest get call; null selects NFY in getCurrent, play and
     * createCurrentPlaylistFeedNew.
     */
    private var requestedSeriesId: String? = null
    /**
     * Videos moved into injectedVideos; their original entries are removed from NFY row 0 so they
     * are not listed twice.
     */
    private var matchedVideos: MutableList<PlaylistVideo> = ArrayList()

    private suspend fun getFavoriteShowCount(): Int {
        val favorites = showsRepository.getLikedShows()
        return favorites.size
    }

    /**
     * False when nothing is playing; otherwise looks up the playing video's show and reports its
     * liked flag.
     */
    private suspend fun getCurrentVideoShowLiked(): Boolean {
        return if (currentVideo == null)
            false
        else {
            val show = showsRepository.getShowById(currentVideo!!.video.showId)
            show.showProps.isLiked
        }
    }

    /**
     * Returns h unchanged. The effect is only on state, and only when h is the NFY list and the
     * NFY video at row 0 is playing.
     */
    private fun adjustVideosLikeChanged(h: TvPlaylistVideos, favoriteShowCount: Int, showLiked: Boolean): TvPlaylistVideos {
        // When the NFY playlist was playing from its first row, the playing video is
        // dropped as current and kept at the front of the rebuilt playlist
        val playingVideo = currentVideo
        if (h.seriesTitleId == null && playingVideo != null &&
                playingVideo.seriesTitleId == null && playingVideo.rowIndex == 0) {
            // Clearing currentVideo lets checkPlayingVideo in get select row 0, column 0 of the
            // rebuilt list.
            currentVideo = null
            // When the show is not liked and at least one favorite exists, the video only stops
            // being current and is not put back at the front.
            if(showLiked || favoriteShowCount == 0) {

                val foundVideo = h.findVideoByMediaId(playingVideo.video.mediaId)
                if (foundVideo != null) {
                    // Recording the match makes injectInjectedVideos delete the entry at its old
                    // position before prepending, so it appears once.
                    matchedVideos.add(foundVideo)
                    if (injectedVideos.none { it.video.mediaId == foundVideo.video.mediaId }) injectedVideos.add(foundVideo)
                } else if (injectedVideos.none { it.video.mediaId == playingVideo.video.mediaId }) {
                    injectedVideos.add(PlaylistVideo(true, false, 0, 0, playingVideo.video, playingVideo.video.requiresAuth))
                }
            }
        }
        return h
    }

    /**
     * Searches forward from the slot after (row, column) for the first video without requiresAuth,
     * then wraps to the start and stops just before the current slot, so the current video is
     * never returned. Example: row sizes [3, 2] and position (0, 2): row 0 is skipped, row 1
     * columns 0–1 are checked, then the wrap checks row 0 columns 0–1. Returns null when row is
     * out of range, including for an empty list, or when no other video is unlocked.
     */
    private fun getNextUnlockedVideo(
        seriesId: String?,
        row: Int,
        column: Int,
        rows: List<VideoRow>
    ): PlayingVideo? {
        if (row in 0 until rows.size) {
            for (rowIndex in row until rows.size) {
                val videoRow = rows[rowIndex]
                // the playing video is the last of its row, continue with the next row
                if (rowIndex == row && column == videoRow.videoList.size - 1) continue

                val startColumn = if (rowIndex == row) column + 1 else 0
                for (columnIndex in startColumn until videoRow.videoList.size) {
                    val itemVideo = videoRow.videoList[columnIndex]
                    if (!itemVideo.video.requiresAuth) {
                        return PlayingVideo(seriesId, rowIndex, columnIndex, itemVideo.video)
                    }
                }
            }
            //Nothing unlocked after the playing video, wrap around to the start of the playlist
            for (rowIndex in 0..row) {
                val videoRow = rows[rowIndex]
                val endColumn = if (rowIndex == row) column else videoRow.videoList.size
                for (columnIndex in 0 until endColumn) {
                    val itemVideo = videoRow.videoList[columnIndex]
                    if (!itemVideo.video.requiresAuth) {
                        return PlayingVideo(seriesId, rowIndex, columnIndex, itemVideo.video)
                    }
                }
            }
        }
        return null
    }

    /**
     * Builds the NFY playlist through the cache. The user's playlist URL becomes one NFY row,
     * editorial groups are appended as show rows, and then character images and the logo are
     * filled in.
     */
    private suspend fun getNfyPlaylist(): TvPlaylistVideos {
        return cache.withCache {
            val info = info()
            val auth = authManager.isAuthenticated().isAuthenticated
            val nfyURL = info.url.transformCnUrl(info.userId, auth)
            val nfyVideos = cnService.getPlaylist(nfyURL)
            val transMe = transform(nfyVideos, auth)
            val updatedPlaylist = getEditorialPlaylist(transMe)
            updatedPlaylist.injectShowInfo()
        }
    }

    /**
     * Sets each video's character image from its show: NFY rows use the rectangle image, show rows
     * use the remix image, and an unknown show gives an empty string.
     */
    private suspend fun TvPlaylistVideos.injectShowInfo(): TvPlaylistVideos {
        val shows = showsRepository.getShows()
        // lastShow is reassigned for every item, so it ends as the show of the final item of the
        // final row. It is null when that show is not found or when there are no videos.
        var lastShow:Show? = null

        val updatedVideoRows = videoRow.map {
            when (it) {
                is NfyRow -> {
                    val videos = it.videoList.map { item ->
                                lastShow = shows.firstOrNull { show -> show.id == item.video.showId }
                                item.copy(
                                        video = item.video.copy(
                                                characterImgUrl = lastShow?.getRectangleCharacterImgUrl()
                                                        ?: ""
                                        )
                                )

                    }
                    it.copy(videoList = videos)
                }

                is ShowRow -> {
                    val videos = it.videoList.map { item ->
                        lastShow = shows.firstOrNull { show -> show.id == item.video.showId }
                        item.copy(
                                video = item.video.copy(
                                        characterImgUrl = lastShow?.remixCharacterImgUrl
                                                ?: ""
                                )
                        )
                    }
                    it.copy(videoList = videos)
                }
            }
        }

        var updatedPlaylist = this.copy(videoRow = updatedVideoRows)

        //set logo url for playlist from the last matched show
        if(updatedPlaylist.logourl.isBlank()) {
            // Prefers the secondary show image and falls back to the main one; if both are missing
            // the logo stays empty.
            val secondaryLogoUrl = lastShow?.showImgUrlSecondary ?: ""
            val logoUrl = if (secondaryLogoUrl.isBlank()) (lastShow?.showImgUrl ?: "") else secondaryLogoUrl
            updatedPlaylist = updatedPlaylist.copy(logourl = logoUrl)
        }

        return updatedPlaylist
    }

    /**
     * Runs the interactor and calls success only when its Result succeeds. A failure is logged and
     * success is skipped, so callers keep their previous state.
     */
    private suspend fun getShowById(showId: String, success: (Show) -> Unit) {
        getShowById.execute(showId).apply {
            if(isSuccess)
                success(getOrThrow())
            else exceptionOrNull()?.let {
                Timber.e(it)
            }
        }
    }

    /**
     * Appends editorial groups to playlistVideos. The URL carries the user id, the auth flag and
     * the parameter added by includeBingeEnabled.
     */
    private suspend fun getEditorialPlaylist(playlistVideos: TvPlaylistVideos): TvPlaylistVideos {
        val user = userRepo.getUser()
        val playlistResponse = authManager.isAuthenticated()
        val config = configRepo.getConfig()

        return try {

            val playlistURL =  config.editorialPlaylistUrl.transformCnUrl(
                user.id,
                playlistResponse.isAuthenticated).includeBingeEnabled()
            val nfyEditorialVideos = cnService.getEditorialPlayList(playlistURL)
            transform(playlistVideos, nfyEditorialVideos, playlistResponse.isAuthenticated)
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            // Malformed editorial JSON leaves the playlist without editorial rows; every other
            // failure propagates to the caller.
            when (e) {
                is JsonDataException -> playlistVideos
                else -> throw e
            }
        }
    }

    /**
     * Each call fetches the show's videos with the auth flag as a query parameter, so the result
     * follows the current login state; nothing is cached here.
     */
    private suspend fun getShowNfyPlaylist(url: String, seriesId: String): TvPlaylistVideos {
        val auth = authManager.isAuthenticated().isAuthenticated
        val showVideos = cnService.getShowVideosList("${url}?auth=$auth")
        val showPlaylist = transform(showVideos, url, seriesId, auth)
        return showPlaylist.injectShowInfo()
    }

    /**
     * Collects the NFY URL, the user id and the auth flag; isAuthenticated starts false and is
     * replaced by the queried value.
     */
    private suspend fun info(): Info {
        val config = configRepo.getConfig()
        val user = userRepo.getUser()

        return Info(
                config.nfyPlaylistUrl, user.id,
                isAuthenticated = false
        ).run {
            copy(
                    isAuthenticated = authManager.isAuthenticated().isAuthenticated
            )
        }
    }

    /**
     * Captures only url and seriesId; the returned lambda calls getShowNfyPlaylist, and so the
     * network, every time it runs.
     */
    private fun createCachedNfyShowPlaylist(url: String, seriesId: String):
            suspend () -> TvPlaylistVideos = {getShowNfyPlaylist(url, seriesId)}

    /**
     * Returns its argument unchanged; callers use it when assigning currentPlaylistFeed.
     */
    private fun createCurrentPlaylistFeed(l: (suspend () -> TvPlaylistVideos)? ):
            (suspend () -> TvPlaylistVideos)?  {
        return l
    }

    /**
     * Loads the feed and applies injected videos and indices so positions line up with
     * currentVideo, then searches onward from the playing slot. With nothing playing the search
     * acts as if (0, 0) were playing, so that slot is never returned. Returns null when no feed is
     * set.
     */
    override suspend fun getNextVideo(): PlayingVideo? {
        return currentPlaylistFeed?.let {
            val playlist = it()
            val updatedPlaylist = playlist.injectInjectedVideos()
            val playlistVideoUpdated = setVideoIndex(updatedPlaylist)
            getNextUnlockedVideo(playlistVideoUpdated.seriesTitleId, (currentVideo?.rowIndex ?: 0), currentVideo?.columnIndex ?: 0, playlistVideoUpdated.videoRow)
        }
    }

    /**
     * currentVideo becomes null when there is no feed or no other unlocked video.
     */
    override suspend fun next() {
        currentVideo = getNextVideo()
    }

    /**
     * The show arguments are stored only when both are present, but requestedSeriesId always takes
     * seriesTitleId. Passing only a series id therefore marks it as requested while the NFY list
     * is loaded.
     */
    override suspend fun get(showUrl: String?, seriesTitleId: String?, updatePlaylist: Boolean): TvPlaylistVideos? {
        if(showUrl != null && seriesTitleId != null) {
            this.showUrl = showUrl
            this.seriesTitleId = seriesTitleId
        }

        requestedSeriesId = seriesTitleId
        // Both values are read while currentVideo still points at the playing video, which
        // adjustVideosLikeChanged may clear.
        val favoriteShowCount = getFavoriteShowCount()
        val showLiked = getCurrentVideoShowLiked()
        var playlist:TvPlaylistVideos? = null
        if(showUrl == null || seriesTitleId == null) {
            playlist = getNfyPlaylist()
        } else  {
            // A stored show factory is reused only if it produced the requested series; otherwise,
            // or when none exists, a new factory replaces it. The show playlist is fetched once,
            // or twice when the stored factory was for another series.
            if (cachedShowPlaylist != null)
                playlist = cachedShowPlaylist!!.invoke()
            if(playlist != null && playlist.seriesTitleId != seriesTitleId) {
                val nfyPlaylistLambda = createCachedNfyShowPlaylist(showUrl, seriesTitleId)
                cachedShowPlaylist = nfyPlaylistLambda
                playlist = nfyPlaylistLambda.invoke()
            }

            if(playlist == null) {
                val nfyPlaylistLambda = createCachedNfyShowPlaylist(showUrl, seriesTitleId)
                cachedShowPlaylist = nfyPlaylistLambda
                playlist = nfyPlaylistLambda.invoke()
            }
        }


        // The feed is chosen only while none is set. It follows the playing video's playlist if a
        // video is playing, else the playlist just loaded. A show feed holds the factory object
        // itself, so a later get for another series replaces cachedShowPlaylist but leaves this
        // feed on the old one.
        if (currentPlaylistFeed == null) {
            if(currentVideo != null) {
                if(currentVideo?.seriesTitleId == null) {
                    val nfyPlaylistLambda = createCurrentPlaylistFeed(suspend { getNfyPlaylist() })
                    currentPlaylistFeed = nfyPlaylistLambda
                } else cachedShowPlaylist?.run {
                    currentPlaylistFeed = createCurrentPlaylistFeed(this)
                }
            } else {
                if(playlist.seriesTitleId == null) {
                    val nfyPlaylistLambda = createCurrentPlaylistFeed(suspend { getNfyPlaylist() })
                    currentPlaylistFeed = nfyPlaylistLambda
                } else cachedShowPlaylist?.run {
                    currentPlaylistFeed = createCurrentPlaylistFeed(this)
                }
            }
        }
        // Only when updatePlaylist is set can the playing NFY video be moved to the front.
        playlist =   if(updatePlaylist) adjustVideosLikeChanged(playlist,
                favoriteShowCount, showLiked) else playlist

        // Indices are reset after injection and again after injectPlayingVideo so stored row and
        // column values match each item's place. checkPlayingVideo may set or move currentVideo
        // before isPlaying is marked.
        val updatedPlaylist = setVideoIndex(playlist.injectInjectedVideos())
        val playingPlaylistVideo = updatedPlaylist.checkPlayingVideo()
        val playingPlaylistUpdated = setVideoIndex(playingPlaylistVideo.injectPlayingVideo())
        val playlistWithStateBasedPlay = playingPlaylistUpdated.injectStateBasedPlay()
        return playlistWithStateBasedPlay.injectWatchedStatus()
    }

    /**
     * Marks isPlaying only when this playlist is the one playing; two null series ids count as a
     * match. In the playing row the current column is set true and the others false, and other
     * rows keep their flags.
     */
    private fun TvPlaylistVideos.injectPlayingVideo(): TvPlaylistVideos {
        if(seriesTitleId == currentVideo?.seriesTitleId) {
            val updatedPlayingVideos = videoRow.mapIndexed { index, videoRow ->
                when (videoRow) {
                    is NfyRow -> {
                        if (currentVideo != null && index == currentVideo!!.rowIndex) {
                            val videoList = videoRow.videoList.mapIndexed { index, item ->
                                item.copy(isPlaying = currentVideo?.run { index == columnIndex } == true)
                            }
                            videoRow.copy(videoList = videoList)
                        } else videoRow
                    }
                    is ShowRow -> {
                        if (currentVideo != null && index == currentVideo!!.rowIndex) {
                            val videoList = videoRow.videoList.mapIndexed { index, item ->
                                item.copy(isPlaying = currentVideo?.run { index == columnIndex } == true)
                            }
                            videoRow.copy(videoList = videoList)
                        } else videoRow
                    }
                }
            }
            return copy(videoRow = updatedPlayingVideos)
        } else {
            return this
        }
    }

    /**
     * Keeps currentVideo in step with this playlist. With nothing playing it picks row 0, column 0
     * when that slot exists. For the playing playlist it keeps the position if the same mediaId is
     * still there, and otherwise moves to where that mediaId now is. If the video is gone, the old
     * indices stay. The playlist itself is returned unchanged.
     */
    private fun TvPlaylistVideos.checkPlayingVideo(): TvPlaylistVideos {
        if(currentVideo == null && videoRow.size > 0 && videoRow[0].videoList.size > 0) {
            currentVideo = PlayingVideo(seriesTitleId, 0, 0, videoRow[0].videoList[0].video)
        } else {
            val playlistIsCurrent = currentVideo != null && seriesTitleId == currentVideo?.seriesTitleId
            if (playlistIsCurrent) {
                val sameSize = currentVideo!!.rowIndex < videoRow.size && currentVideo!!.columnIndex < videoRow[currentVideo!!.rowIndex].videoList.size
                if (sameSize && videoRow[currentVideo!!.rowIndex].videoList[currentVideo!!.columnIndex].video.mediaId
                        == currentVideo!!.video.mediaId) {
                    return this
                } else {
                    // the playing video moved, follow it to its new position
                    findVideoByMediaId(currentVideo!!.video.mediaId)?.apply {
                        currentVideo = currentVideo!!.copy(
                                rowIndex = rowIndex, columnIndex = columnIndex )
                    }

                }
            }
        }
        return this
    }

    /**
     * The video becomes current as an NFY item at its position in row 0 and is added to the injected list shown
     * at the front of NFY row 0. Any requested show playlist is abandoned, so the feed switches to
     * NFY.
     */
    override suspend fun injectAndPlayVideo(video: Video) {
        val _video = video.injectShowInfoVideo()
        // The column is the injected count before adding, which is where the new entry lands once
        // injectedVideos is prepended to row 0. With two injected videos it gets column 2.
        currentVideo = PlayingVideo(null, 0, injectedVideos.size, _video)
        injectedVideos.add(PlaylistVideo(false, false, 0, 0, _video, _video.requiresAuth))
        // Only a pending show request switches the feed to NFY; with no requested series the feed
        // is left as it is.
        if(requestedSeriesId != null) {
            val nfyPlaylistLambda = createCurrentPlaylistFeed(::getNfyPlaylist)
            currentPlaylistFeed = nfyPlaylistLambda
            requestedSeriesId = null
        }
    }

    /**
     * Fills characterImgUrl with the show's remix image, or with an empty string when the show is
     * unknown.
     */
    private suspend fun Video.injectShowInfoVideo(): Video {
        val shows = showsRepository.getShows()
        val show = shows.firstOrNull{it.id == showId}

        return copy (characterImgUrl = show?.remixCharacterImgUrl ?: "" )
    }

    /**
     * Show playlists pass through untouched. For NFY, only row 0 changes, and only when it is an
     * NFY row: matched entries are removed by mediaId, then all injected videos are put first.
     * Example: row [A, B, C] with matched [B] and injected [X, B] gives [X, B, A, C]. The stored
     * indices of injected items are stale until setVideoIndex runs.
     */
    private fun TvPlaylistVideos.injectInjectedVideos(): TvPlaylistVideos {
        if (seriesTitleId != null) return this
        else {
            val updatedPlaylist = videoRow.mapIndexed { index, row ->
                when (row) {
                    is NfyRow -> {
                        if(index != 0) return@mapIndexed row
                        val videos = row.videoList.toMutableList()
                        matchedVideos.forEach { item ->
                            videos.removeAll{ video -> video.video.mediaId == item.video.mediaId}
                        }
                        videos.addAll(0, injectedVideos)
                        row.copy(videoList = videos)
                    }
                    is ShowRow -> {
                        row
                    }
                }
            }
            return copy (videoRow = updatedPlaylist)
        }
    }

    /**
     * Selects a video by mediaId in the current playlist, falling back to row 0, column 0 when it
     * is absent. It then reloads the playlist so isPlaying and progress reflect the new choice. A
     * null mediaId just returns the current playlist.
     */
    override suspend fun play(videoMediaId: String?): TvPlaylistVideos? {
        return if (videoMediaId == null)
            getCurrent()
        else {
            var playlist = getCurrent()
            val updatedPlayingVideos = playlist.findVideoByMediaId(videoMediaId)
            if(updatedPlayingVideos != null)
                play(updatedPlayingVideos.rowIndex, updatedPlayingVideos.columnIndex)
            else play(0, 0)
             getCurrent()
        }
    }

    /**
     * Loads the requested show playlist when a series is requested and its factory exists,
     * otherwise NFY, then applies the same decoration steps as get without the like handling. The
     * source here follows requestedSeriesId, not currentPlaylistFeed, so the two can differ.
     */
    override suspend fun getCurrent(): TvPlaylistVideos {
        val playlist =
                if(requestedSeriesId != null && cachedShowPlaylist != null)
                     cachedShowPlaylist!!.invoke()
                else getNfyPlaylist()

        val updatedPlaylist = playlist.injectInjectedVideos()
        val playlistVideoIndex = setVideoIndex(updatedPlaylist)
        val playingPlaylistVideo = playlistVideoIndex.checkPlayingVideo()
        val playingPlaylistUpdated = playingPlaylistVideo.injectPlayingVideo()
        val playlistWithStateBasedPlay = playingPlaylistUpdated.injectStateBasedPlay()
        return playlistWithStateBasedPlay.injectWatchedStatus()

    }

    /**
     * Applies only when triggerNext is set and the current video is locked. A locked video without
     * requiresAuth is skipped through next; one that needs auth is read again from a reloaded feed
     * at the same position. Every other case returns the current video with its saved playhead, or
     * null.
     */
    override suspend fun getCurrentVideo(triggerNext: Boolean): PlayingVideo? {
        if (currentVideo != null && triggerNext) {
            if(currentVideo!!.video.isLockedContent) {
                if (!currentVideo!!.video.requiresAuth) {
                    next()
                    return currentVideo?.injectStateBasedPlayVideo()
                } else return getVideoFromNewList()
            } else return currentVideo?.injectStateBasedPlayVideo()
        } else return currentVideo?.injectStateBasedPlayVideo()
    }

    /**
     * Requires currentPlaylistFeed to be set. Rebuilds the playing video from the reloaded feed at
     * the old position and keeps the old progress, so playback resumes where it was. Out-of-range
     * indices fall back to 0: an old position (3, 5) in a list with two rows uses row 0, and if
     * row 0 holds four videos, column 0. The fallback needs row 0 to hold at least one video.
     */
    private suspend fun getVideoFromNewList(): PlayingVideo {
        var rowIndex = currentVideo?.rowIndex ?: 0
        var columnIndex = currentVideo?.columnIndex ?: 0
        val activeVideoProgress = currentVideo?.video?.activeVideoProgress ?: 0L
        val playList = currentPlaylistFeed!!.invoke()
        val updatedPlaylist = playList.injectInjectedVideos()
        val playlistVideoUpdated = setVideoIndex(updatedPlaylist)

        // fall back to the first row or column when the old position no longer exists
        if (rowIndex >= playlistVideoUpdated.videoRow.size)
            rowIndex = 0
        val videoRow = playlistVideoUpdated.videoRow[rowIndex]
        if (columnIndex >= videoRow.videoList.size)
            columnIndex = 0
        val playingVideo = PlayingVideo(playlistVideoUpdated.seriesTitleId, rowIndex, columnIndex,
                videoRow.videoList[columnIndex].video.copy(activeVideoProgress = activeVideoProgress))
        currentVideo = playingVideo
        return playingVideo
    }

    override suspend fun watched(mediaId: String) {}

    /**
     * Uses the first state-based play record whose contentId matches the mediaId and copies its
     * playhead into activeVideoProgress; without a record the video is returned as is.
     */
    private suspend fun PlayingVideo.injectStateBasedPlayVideo(): PlayingVideo {
        val stateBasedplays = userRepo.getStateBasedPlayStatus()
        val stateBasedPlay = stateBasedplays.firstOrNull{it.contentId == video.mediaId}
        return if(stateBasedPlay != null) copy (video = video.copy(activeVideoProgress = stateBasedPlay.playhead)) else this
    }

    /**
     * Runs the same lookup for every item in every row; matched items also get isStateBasedPlay
     * set in their analytics properties. The status list is fetched once per call.
     */
    private suspend fun TvPlaylistVideos.injectStateBasedPlay(): TvPlaylistVideos {
        val stateBasedLogDtos = userRepo.getStateBasedPlayStatus()
        val updatedPlaylist = videoRow.map { row ->
            when (row) {
                is NfyRow -> {
                    val videos = row.videoList.map { item ->
                        val mediaId = item.video.mediaId
                        val stateBasedPlay = stateBasedLogDtos.firstOrNull { it.contentId == mediaId }
                        if (stateBasedPlay != null) {
                            item.copy(
                                    video = item.video.copy(
                                            activeVideoProgress = stateBasedPlay.playhead,
                                            analyticsProperties = (item.video.analyticsProperties.copy(
                                                    isStateBasedPlay = true
                                            ))
                                    )
                            )
                        } else {
                            item
                        }
                    }
                    row.copy(videoList = videos)
                }
                is ShowRow -> {
                    val videos = row.videoList.map { item ->
                        val mediaId = item.video.mediaId
                        val stateBasedPlay = stateBasedLogDtos.firstOrNull { it.contentId == mediaId }
                        if (stateBasedPlay != null) {
                            item.copy(
                                    video = item.video.copy(
                                            activeVideoProgress = stateBasedPlay.playhead,
                                            analyticsProperties = (item.video.analyticsProperties.copy(
                                                    isStateBasedPlay = true
                                            ))
                                    )
                            )
                        } else {
                            item
                        }
                    }
                    row.copy(videoList = videos)
                }
            }
        }
        return copy (videoRow = updatedPlaylist)
    }

    /**
     * Signed in: videos that are neither episodes nor movies and are marked watched, by flag or by
     * the watched log, get progress equal to their duration, and isWatched is left alone. Signed
     * out: locked content is never watched, a logged mediaId is watched, and otherwise the video's
     * own flag decides.
     */
    private suspend fun TvPlaylistVideos.injectWatchedStatus(): TvPlaylistVideos {
        val isAuthed = authManager.isAuthenticated().isAuthenticated

        val watchedLogVideos = userRepo.getWatchedStatus()

        val updatedPlaylist = videoRow.map { row ->
            when (row) {
                is NfyRow -> {
                    val videos = row.videoList.map { item ->
                        if(isAuthed) {
                            val videoisNotEpisodeOrIsMovie = item.video.type != Type.EPISODE && item.video.type != Type.MOVIE
                            if(videoisNotEpisodeOrIsMovie && (item.video.watched || watchedLogVideos.contains(item.video.mediaId)))
                                item.copy(video = item.video.copy(activeVideoProgress = item.video.durationInMillis))
                            else item
                        } else {
                            when {
                                item.video.isLockedContent -> item.copy(isWatched = false)
                                watchedLogVideos.contains(item.video.mediaId) -> item.copy(isWatched = true)
                                else -> item.copy(isWatched = item.video.watched)
                            }
                        }
                    }
                    row.copy(videoList = videos)
                }
                is ShowRow -> {
                    val videos = row.videoList.map { item ->
                        if(isAuthed) {
                            val videoisNotEpisodeOrIsMovie = item.video.type != Type.EPISODE && item.video.type != Type.MOVIE
                            if(videoisNotEpisodeOrIsMovie && (item.video.watched || watchedLogVideos.contains(item.video.mediaId)))
                                item.copy(video = item.video.copy(activeVideoProgress = item.video.durationInMillis))
                            else item
                        } else {
                            when {
                                item.video.isLockedContent -> item.copy(isWatched = false)
                                watchedLogVideos.contains(item.video.mediaId) -> item.copy(isWatched = true)
                                else -> item.copy(isWatched = item.video.watched)
                            }
                        }
                    }
                    row.copy(videoList = videos)
                }
            }
        }
        return copy (videoRow = updatedPlaylist)
    }

    /**
     * Row and column must address the playlist as shown by get or getCurrent, with injected videos
     * counted; out-of-range values throw on indexing. The feed is created if absent, and replaced
     * when its series differs from requestedSeriesId, before the position is read from it.
     */
    override suspend fun play(row: Int, column: Int) {

        if(currentPlaylistFeed == null) {
            currentPlaylistFeed = if (requestedSeriesId != null && cachedShowPlaylist != null)
                createCurrentPlaylistFeed(cachedShowPlaylist)
            else {
                createCurrentPlaylistFeed(suspend { getNfyPlaylist() })
            }
        }
        // The feed runs here to compare series and again below; for a show feed each run is a
        // separate fetch.
        val videoPlayListFeeds = currentPlaylistFeed!!.invoke()
        if(videoPlayListFeeds.seriesTitleId != requestedSeriesId) {
            currentPlaylistFeed = if (requestedSeriesId != null && cachedShowPlaylist != null)
                createCurrentPlaylistFeedNew()
            else createCurrentPlaylistFeedNew()
        }
        val playlist =  currentPlaylistFeed!!.invoke()
        val updatedPlaylist = playlist.injectInjectedVideos()
        val updatedPlaylistVideoIndex = setVideoIndex(updatedPlaylist)
        currentVideo = PlayingVideo(updatedPlaylistVideoIndex.seriesTitleId,row, column , updatedPlaylistVideoIndex.videoRow[row].videoList[column].video)
    }

    /**
     * Returns NFY when no series is requested. Otherwise it returns a show playlist built from the
     * stored showUrl and seriesTitleId, each defaulting to an empty string when unset.
     */
    private fun createCurrentPlaylistFeedNew(): (suspend () -> TvPlaylistVideos) {
        return when {
            requestedSeriesId == null -> { suspend { getNfyPlaylist() } }
            else -> { suspend { getShowNfyPlaylist(showUrl?: "" , seriesTitleId?:"") } }
        }
    }

    /**
     * Drops the NFY cache, the feed and all injected and matched videos; currentVideo, the show
     * factory and the requested series stay.
     */
    override fun clearNfy() {
        cache.clear()
        currentPlaylistFeed = null
        matchedVideos.clear()
        injectedVideos.clear()
    }

    /**
     * Also forgets the show factory and the requested series; currentVideo and the stored show URL
     * and series id are still kept.
     */
    override fun clearAll() {
        currentPlaylistFeed = null
        cachedShowPlaylist = null
        requestedSeriesId = null
        clearNfy()
    }

    /**
     * Writes progress into the playing video, clears the NFY cache so the list is rebuilt under
     * the new auth state, and refreshes the show factory. The feed is then chosen again from the
     * playing video. The playlist is rebuilt with the same steps as getCurrent, falling back to
     * NFY when no feed exists.
     */
    override suspend fun authChanged(progress:Long): TvPlaylistVideos {
        currentVideo?.video?.activeVideoProgress = progress
        cache.clear()
        if(showUrl != null && seriesTitleId != null) {
            val nfyPlaylistLambda = createCachedNfyShowPlaylist(showUrl!!, seriesTitleId!!)
            cachedShowPlaylist = nfyPlaylistLambda
        }
        currentVideo?.run {
            // Inside run, seriesTitleId is the playing video's; the stored show series is reached
            // through this@VideoPlaylistRepository.
            if (seriesTitleId == null) {
                val nfyPlaylistLambda = createCurrentPlaylistFeed(suspend { getNfyPlaylist() })
                currentPlaylistFeed = nfyPlaylistLambda
            } else if (seriesTitleId == this@VideoPlaylistRepository.seriesTitleId && cachedShowPlaylist != null) {
                currentPlaylistFeed = createCurrentPlaylistFeed( cachedShowPlaylist)
            } else {
                // A video from another show gets a feed built from that show's URL; if the lookup
                // fails, the feed is left unchanged.
                getShowById(seriesTitleId!!){
                    val nfyPlaylistLambda = createCachedNfyShowPlaylist(it.showUrl, seriesTitleId!!)
                    currentPlaylistFeed = nfyPlaylistLambda
                }
            }
        }

        var playlist = currentPlaylistFeed?.invoke() ?: getNfyPlaylist()
        playlist = playlist.injectInjectedVideos()
        playlist = setVideoIndex(playlist)
        playlist = playlist.checkPlayingVideo()
        playlist = playlist.injectPlayingVideo()
        playlist = playlist.injectStateBasedPlay()

        return playlist.injectWatchedStatus()
    }

    /**
     * Returns the index of the last header that matches the playing playlist: the NFY header for
     * NFY, otherwise the header whose id is the series id. Returns -1 when nothing is playing or
     * no header matches.
     */
    override suspend fun getPlayingVideoHeaderIndex(headers: List<HomeHeader>): Int {
        var playingVideoIndex = -1

        currentVideo?.run {
            headers.forEachIndexed { index, item ->

                if((seriesTitleId == null && item.headerId == HomeHeader.HEADER_ID_NFY) || seriesTitleId == item.headerId) {
                    playingVideoIndex = index
                }
            }
        }

        return playingVideoIndex
    }

    /**
     * Runs the feed, which may fetch, and returns its series id; an empty string means either no
     * feed or the NFY playlist.
     */
    override suspend fun getCurrentPlaylist():  String {
        val playlist = currentPlaylistFeed?.invoke() ?: return ""
        return playlist.seriesTitleId ?: ""
    }

    /**
     * Writes each item's row and column from its place in the list. Any insertion or removal must
     * be followed by this call so that stored positions and findVideoByMediaId results agree with
     * the layout.
     */
    private fun setVideoIndex(playlistVideos: TvPlaylistVideos): TvPlaylistVideos {
        val playlistVideoUpdateIndex = playlistVideos.videoRow.mapIndexed { rowIndex, videoRow ->
            when (videoRow) {
                is NfyRow -> {
                    val updatedVideoList = videoRow.videoList.mapIndexed { columnIndex, video ->
                        video.copy(rowIndex = rowIndex, columnIndex = columnIndex, )
                    }
                    videoRow.copy(videoList = updatedVideoList)
                }
                is ShowRow -> {
                    val updatedVideoList = videoRow.videoList.mapIndexed { columnIndex, video ->
                        video.copy(rowIndex = rowIndex, columnIndex = columnIndex,)
                    }
                    videoRow.copy(videoList = updatedVideoList)
                }
            }
        }
        return playlistVideos.copy(videoRow = playlistVideoUpdateIndex)
    }

    /**
     * Turns the NFY response into one NFY row titled LATEST EPISODES, and gives each video the
     * same header title. The null showUrl and series id mark the result as NFY, and injectShowInfo
     * fills in the empty logo later.
     */
    private fun transform(nfyVideos: List<VideoDto>, authenticated:Boolean): TvPlaylistVideos {
        val rowGroups = mutableListOf<VideoRow>()
        val nfyVideoRows = nfyVideos.map { PlaylistVideo(false, false, 0, 0,
                VideoDataMapper.transform(it, authenticated, Video.PlayerContext.MIX)
                        .copy(analyticsProperties =  Video.VideoAnalyticsProperties(headerTitle = "LATEST EPISODES")),
                authenticated) }


        val updatedRow = NfyRow("LATEST EPISODES", false, nfyVideoRows)
        rowGroups.add(updatedRow)
        return TvPlaylistVideos(null, null, "", rowGroups)
    }

    /**
     * Adds rows for each show entry in a fixed order: its own videos with non-null ids (only if
     * any remain), each season of every season group, items, collapsible items, then clips. Unlike
     * the first row, the later rows are added even when empty. Season rows carry the season number
     * parsed as an int, or null if it is not one. Clip videos keep the analytics properties from
     * the mapper.
     */
    private fun transform(nfyShowsData: List<TvShowVideosDto>, showUrl: String?, seriesTitleId:String?, authenticated: Boolean): TvPlaylistVideos {
        val rowGroups = mutableListOf<VideoRow>()
        nfyShowsData.forEach { videoDto ->
            videoDto.videos?.filter { it.id != null }
                    ?.map {
                        PlaylistVideo(false, false, 0, 0,
                        VideoDataMapper.transform(it, authenticated, Video.PlayerContext.MIX, videoDto.ssid)
                                .copy(analyticsProperties = Video.VideoAnalyticsProperties(
                                        headerTitle = videoDto.name
                                )),
                        authenticated)
                    }
                    ?.apply {
                        if(isNotEmpty()) rowGroups.add(ShowRow(videoDto.name, true, false, this))
                    }

            videoDto.seasons?.forEach { season ->
                season.forEach { seasonItem ->
                    seasonItem.videos?.map {  PlaylistVideo(false, false, 0, 0,
                            VideoDataMapper.transform(it, authenticated, Video.PlayerContext.MIX, videoDto.ssid)
                                    .copy(analyticsProperties =  Video.VideoAnalyticsProperties(
                                            headerTitle = seasonItem.name
                                    )),
                            authenticated)
                    }
                            ?.apply {
                                rowGroups.add(ShowRow(seasonItem.name, true, false, this, seasonId = seasonItem.seasonnumber.toIntOrNull()))
                            }
                }
            }

            videoDto.items?.forEach { item ->
                item.videos?.map {  PlaylistVideo(false, false, 0, 0,
                        VideoDataMapper.transform(it, authenticated, Video.PlayerContext.MIX, videoDto.ssid)
                                .copy(analyticsProperties =  Video.VideoAnalyticsProperties(
                                        headerTitle = item.name
                                )),
                        authenticated)
                }?.apply {
                    rowGroups.add(ShowRow(item.name, true, false, this))
                }
            }

            val clipVideos = videoDto.clips?.map {  PlaylistVideo(false, false, 0, 0,
                    VideoDataMapper.transform(it.video, authenticated, Video.PlayerContext.MIX, videoDto.ssid),
                    authenticated)
            }

            videoDto.collapsibleitems?.forEach { collapsibleitem ->
                collapsibleitem.videos?.map {
                    PlaylistVideo(false, false, 0, 0,
                            VideoDataMapper.transform(it, authenticated, Video.PlayerContext.MIX, videoDto.ssid)
                        .copy(analyticsProperties =  Video.VideoAnalyticsProperties(
                                headerTitle = collapsibleitem.name
                        )),
                        authenticated)
                }?.apply {
                    rowGroups.add(ShowRow(collapsibleitem.name, true, false, this))
                }
            }

            // the clips row comes after the collapsible items
            clipVideos?.apply {
                rowGroups.add(ShowRow(videoDto.name, true, false, this))
            }

        }
        return TvPlaylistVideos(showUrl, seriesTitleId, "", rowGroups)
    }

    private data class Info(val url: String, val userId: String, val isAuthenticated:Boolean)

    /**
     * Appends one show row per editorial group after the existing rows, in group order, and sets
     * each video's header title to the group title. Null binge flags count as false; the binge row
     * comes from TvBingeMapper.
     */
    private fun transform(playlistVideos: TvPlaylistVideos, nfyEditorialVideos: List<TvEditorialPlaylistDto>,
                          authenticated:Boolean = false): TvPlaylistVideos {

        val rowGroups = playlistVideos.videoRow.toMutableList()

        nfyEditorialVideos.forEach {
            it.groups?.forEach{groupDto ->
                val isBingeShow = groupDto.isBingeShow
                val featuredBingeShow = groupDto.isFeaturedBingeShow
                val isMultiProperty = groupDto.isMultiProperty

                val nfyVideoRows = groupDto.videos.map { videoDto ->
                    val video = VideoDataMapper.transform(videoDto, authenticated, Video.PlayerContext.MIX)
                    val updatedVideo = video.copy(analyticsProperties = Video.VideoAnalyticsProperties(
                            headerTitle = groupDto.grouptitle
                    ))
                    PlaylistVideo(false, false, 0, 0,
                            updatedVideo,
                            authenticated)}

                val bingeRow = TvBingeMapper.transform(groupDto.binge, featuredBingeShow ?: false)

                rowGroups.add(ShowRow(groupDto.grouptitle, true, isMultiProperty, nfyVideoRows,
                    isBingeShow ?: false, bingeRow))
            }
        }

        return playlistVideos.copy(videoRow = rowGroups)
    }
}
