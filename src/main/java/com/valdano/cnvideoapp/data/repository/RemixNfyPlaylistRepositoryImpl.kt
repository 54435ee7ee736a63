/*
 * Builds and serves remix playlists: one general playlist fetched from a URL in the config, and
 * per-show playlists fetched from a URL the caller passes in, each wrapped in a LatestValueCache
 * that subscribes on the io scheduler. get() picks or creates the feed from url and seriesTitleId
 * and records the show position. getCurrent() re-reads the selected feed. play(), next() and
 * injectAndPlayVideo() move currentPlayingVideo through a separate currentPlaylistFeed. Every read
 * goes through the same chain: splice in injected videos, renumber, make sure something is
 * playing, mark it, then add state-based play, watched and coming-soon data from the user and
 * shows repositories. When get() sees a change in authentication status, it calls clearAll() and
 * drops all this shared mutable state.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.NfyShowVideosDto
import com.valdano.cnvideoapp.data.service.entity.VideoDto
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import com.valdano.cnvideoapp.domain.entities.RemixPlaylistVideos
import com.valdano.cnvideoapp.domain.entities.getRectangleCharacterImgUrl
import app.model.User
import com.valdano.cnvideoapp.data.repository.tv.toDomainVideo
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Kodein's by instance() delegates resolve each repository and service from di when it is first
 * accessed.
 */
class RemixNfyPlaylistRepositoryImpl constructor(override val di: DI) : DIAware, RemixNfyPlaylistRepository {

    /**
     * Read and written only by hasLikedShowsChanged, which stores the last value it was given.
     */
    var latestLikedShows = ""
    private val userRepo: UserRepository by instance()
    private val showsRepository: ShowsRepository by instance()
    private val authManager: AuthManager by instance()
    private val cnService: CnService by instance()
    private val configRepo: ConfigRepository by instance()
    /**
     * The general playlist cache. init creates it once and nothing replaces it; clearNfy() clears
     * it in place instead.
     */
    private val nfyPlaylistFeed: LatestValueCache<RemixPlaylistVideos>
    /**
     * The per-show playlist cache. It is null until get() is first called with a url, and get()
     * replaces it when a different seriesTitleId is asked for.
     */
    private var nfyShowPlaylistFeed: LatestValueCache<RemixPlaylistVideos>? = null
    /**
     * The playlist that play() and next() step through. It wraps a get() on one of the other two
     * caches. next() dereferences it with !!, so get() or play() must have set it first.
     */
    private var currentPlaylistFeed: LatestValueCache<RemixPlaylistVideos>? = null
    // Used to determine whether or not the users's logged in state has changed. If so, clear the caches and start fresh
    private var currentAuthStatus: Boolean? = null
    /**
     * The seriesTitleId from the last get(); null selects the general playlist in getCurrent() and
     * play().
     */
    private var currentShowPosition: String? = null
    /**
     * Videos added by injectAndPlayVideo, each carrying the position it should be inserted at.
     * They appear only in playlists whose seriesTitleId is null.
     */
    private val injectedVideos = ArrayList<RemixPlaylistVideos.RemixPlaylistVideo>()
    private var currentPlayingVideo: PlayingVideo? = null

    init {
        // subscribeOn(io) makes the auth, config and network calls in getNfyPlaylist run on the io
        // scheduler whenever the cache subscribes.
        nfyPlaylistFeed = LatestValueCache(getNfyPlaylist().subscribeOn(Schedulers.io()))
    }

    /**
     * Chains auth status, then config, then the playlist fetch, then show-image enrichment. The
     * auth flag is read once and used both for the URL and for mapping each video.
     */
    private fun getNfyPlaylist(): Single<RemixPlaylistVideos> {
        return authManager.isAuthenticated()
            .flatMap { authInfo ->
                configRepo.getConfig()
                    .flatMap { config ->
                        val isAuthenticated = authInfo.isAuthenticated
                        // The configured playlist URL is filled in from the current user's id and
                        // the auth flag before it is fetched.
                        cnService.getPlaylist(config.nfyPlaylisturl.transformCnUrl(User.currentUser.id, isAuthenticated))
                            .map { transform(it, isAuthenticated) }
                    }
            }
            .flatMap { injectShowInfo(it) }
    }

    /**
     * Same shape as getNfyPlaylist, but the URL comes from the caller. The seriesTitleId is
     * stamped onto the result so get() can later tell whether the cached show feed matches a new
     * request.
     */
    private fun getShowNfyPlaylist(url: String, seriesTitleId: String): Single<RemixPlaylistVideos> {
        return authManager.isAuthenticated()
            .flatMap { info ->
                val isAuthenticated = info.isAuthenticated
                cnService.getNfyShowVideos(url.abTestComingSoonEnabled())
                    .map { transform(it, seriesTitleId, isAuthenticated) }
            }
            .flatMap { injectShowInfo(it) }
    }

    /**
     * Returns true and stores the value only when it differs from the previous call. For example,
     * "1,2" then "1,2" returns true and then false.
     */
    override fun hasLikedShowsChanged(likedShowIds: String): Boolean {
        return if (latestLikedShows == likedShowIds) {
            false
        } else {
            latestLikedShows = likedShowIds
            true
        }
    }

    private fun createCachedNfyShowPlaylist(url: String, seriesTitleId: String): LatestValueCache<RemixPlaylistVideos> {
        return LatestValueCache(getShowNfyPlaylist(url, seriesTitleId).subscribeOn(Schedulers.io()))
    }

    /**
     * Wraps a Single that was already obtained from another cache, so this feed carries whatever
     * value that cache produces.
     */
    private fun createCurrentPlaylistFeed(feed: Single<RemixPlaylistVideos>): LatestValueCache<RemixPlaylistVideos> {
        return LatestValueCache(feed.subscribeOn(Schedulers.io()))
    }

    /**
     * The show feed survives this call. The current feed and playing video are dropped only when
     * no show is selected, because only then do they belong to the general playlist being cleared.
     */
    override fun clearNfy() {
        nfyPlaylistFeed.clear()
        if (currentShowPosition == null) {
            currentPlaylistFeed = null
            currentPlayingVideo = null
        }
        injectedVideos.clear()
    }

    /**
     * Nulls the show position before calling clearNfy(), so clearNfy's null-position branch also
     * drops the current feed and the playing video.
     */
    override fun clearAll() {
        currentPlaylistFeed = null
        nfyShowPlaylistFeed = null
        currentShowPosition = null
        clearNfy()
    }

    /**
     * Both the general playlist (null seriesTitleId) and the absence of any current feed map to
     * the same empty result.
     */
    override fun getCurrentPlaylist(): Single<String> {
        return if (currentPlaylistFeed != null) {
            currentPlaylistFeed!!.get().map { it.seriesTitleId ?: "" }
        } else {
            Single.just("")
        }
    }

    /**
     * Reads the feed already selected without changing any selection. If a show position is set
     * but no show feed exists, it falls back to the general playlist. checkPlayingVideo must run
     * before injectPlayingVideo so that there is always an index to mark.
     */
    override fun getCurrent(): Single<RemixPlaylistVideos> {
        return (if (currentShowPosition == null) {
        nfyPlaylistFeed.get()
        } else {
            if (nfyShowPlaylistFeed == null) nfyPlaylistFeed.get() else nfyShowPlaylistFeed!!.get()
        })
            .map { injectInjectedVideos(it) }
            .map { setVideoIndex(it) }
            .map { checkPlayingVideo(it) }
            .map { injectPlayingVideo(it) }
            .flatMap { injectStateBasedPlay(it) }
            .flatMap { injectWatchedStatus(it) }
            .flatMap { injectComingSoonStatus(it) }
    }

    /**
     * currentAuthStatus starts as null, so the first call always runs clearAll() as well. With a
     * non-null url, seriesTitleId must be non-null wherever a new show feed is created, because of
     * the !! calls.
     */
    override fun get(url: String?, seriesTitleId: String?): Single<RemixPlaylistVideos> {
        return authManager.isAuthenticated()
            .flatMap { auth ->
                if (currentAuthStatus != auth.isAuthenticated) {
                    clearAll()
                    currentAuthStatus = auth.isAuthenticated
                }

                // Set before the feed is chosen so that later getCurrent() and play() calls follow
                // this request's show.
                currentShowPosition = seriesTitleId

                (if (url == null) nfyPlaylistFeed.get() else {
                    if (nfyShowPlaylistFeed != null) {
                        nfyShowPlaylistFeed!!.get().flatMap { remixPlaylistVideos ->
                            if (remixPlaylistVideos.seriesTitleId == seriesTitleId)
                                nfyShowPlaylistFeed!!.get()
                            else {
                                nfyShowPlaylistFeed =
                                    createCachedNfyShowPlaylist(url, seriesTitleId!!)
                                nfyShowPlaylistFeed!!.get()
                            }
                        }
                    } else {
                        nfyShowPlaylistFeed = createCachedNfyShowPlaylist(url, seriesTitleId!!)
                        nfyShowPlaylistFeed!!.get()
                    }
                })
                    .map {
                        // Only fills currentPlaylistFeed when it is empty, choosing the source by
                        // the returned list: a null seriesTitleId means the general playlist. Once
                        // it is set, get() never switches it; play() and injectAndPlayVideo() do.
                        if (currentPlaylistFeed == null) {
                            if (it.seriesTitleId == null) {
                                currentPlaylistFeed =
                                    createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                            } else {
                                currentPlaylistFeed =
                                    createCurrentPlaylistFeed(nfyShowPlaylistFeed!!.get())
                            }
                        }
                        it
                    }
                    .map { injectInjectedVideos(it) }
                    .map { setVideoIndex(it) }
                    .map { checkPlayingVideo(it) }
                    .map { injectPlayingVideo(it) }
                    .flatMap { injectStateBasedPlay(it) }
                    .flatMap { injectWatchedStatus(it) }
                    .flatMap { injectComingSoonStatus(it) }
            }
    }

    /**
     * Returns Video.dummy() when nothing is playing. Only state-based play data is added here, not
     * watched status.
     */
    override fun getCurrentVideo(): Single<Video> {
        return Single.just(
            if (currentPlayingVideo == null)
                Video.dummy()
            else
                currentPlayingVideo!!.video
        )
            .flatMap { injectStateBasedPlayVideo(it) }
    }

    override fun watched(mediaId: String): Completable {
        return Completable.complete()
    }

    /**
     * Builds a current feed if none exists, then checks it against currentShowPosition. If its
     * seriesTitleId differs, it is rebuilt from the show feed, or from the general feed when there
     * is no show feed, and read again. An index outside the list makes videoList[index] throw, and
     * the Completable then errors.
     */
    override fun play(index: Int): Completable {
        if (currentPlaylistFeed == null) {
            currentPlaylistFeed = if (currentShowPosition != null) {
                if (nfyShowPlaylistFeed != null) {
                    createCurrentPlaylistFeed(nfyShowPlaylistFeed!!.get())
                } else {
                    createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                }
            } else {
                createCurrentPlaylistFeed(nfyPlaylistFeed.get())
            }
        }
        return currentPlaylistFeed!!.get()
            .flatMap {
                if (it.seriesTitleId != currentShowPosition) {
                    if (currentShowPosition != null) {
                        if (nfyShowPlaylistFeed != null) {
                            currentPlaylistFeed = createCurrentPlaylistFeed(nfyShowPlaylistFeed!!.get())
                        } else {
                            currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                        }
                    } else {
                        currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                    }
                }
                currentPlaylistFeed!!.get()
            }
            .map { injectInjectedVideos(it) }
            .map { setVideoIndex(it) }
            .map { currentPlayingVideo = PlayingVideo(it.seriesTitleId, index, it.videoList[index].video) }
            .toCompletable()
    }

    /**
     * Adds v as an injected video and makes it the playing one. If a show was selected, the
     * current feed switches to the general playlist, since injected videos appear only there.
     */
    override fun injectAndPlayVideo(v: Video): Completable {
        return injectShowInfoVideo(v)
            .map {
                // Position 0 when nothing is playing or a show playlist is playing; otherwise the
                // slot right after the current general-playlist video. For example, playing index
                // 3 gives 4.
                val position = if (currentPlayingVideo == null || currentPlayingVideo!!.seriesTitleId != null) 0 else currentPlayingVideo!!.index + 1
                currentPlayingVideo = PlayingVideo(null, position, it)
                // The stored index is where injectInjectedVideos will later insert this entry.
                injectedVideos.add(RemixPlaylistVideos.RemixPlaylistVideo(false, false, position, it))
                if (currentShowPosition != null) {
                    currentPlaylistFeed = createCurrentPlaylistFeed(nfyPlaylistFeed.get())
                    currentShowPosition = null
                }
            }
            .toCompletable()
    }

    /**
     * Finds the playing video by mediaId: index counts the entries before the first match. A match
     * moves to the next entry; no match restarts at 0. For example, with 3 entries and the match
     * at index 2, index becomes 3, which is at least the size, so playback wraps to 0. An empty
     * list makes videoList[0] throw.
     */
    override fun next(): Completable {
        return currentPlaylistFeed!!.get()
            .map { injectInjectedVideos(it) }
            .map { setVideoIndex(it) }
            .map { remixPlaylistVideos ->
                var index = 0
                val found = remixPlaylistVideos.videoList.any {
                    if (it.video.mediaId == currentPlayingVideo?.video?.mediaId)
                        true
                    else {
                        index++
                        false
                    }
                }
                if (found)
                    index++
                else
                    index = 0
                currentPlayingVideo = if (index >= remixPlaylistVideos.videoList.size)
                    PlayingVideo(remixPlaylistVideos.seriesTitleId, 0, remixPlaylistVideos.videoList[0].video)
                else
                    PlayingVideo(remixPlaylistVideos.seriesTitleId, index, remixPlaylistVideos.videoList[index].video)
            }
            .toCompletable()
    }

    /**
     * Add SHOW info to the video.
     */
    private fun injectShowInfo(o: RemixPlaylistVideos): Single<RemixPlaylistVideos> {
        // Each video takes the rectangle character image of the show whose id equals its showId,
        // or "" when no show matches.
        return showsRepository.getShows()
            .map { shows ->
                o.copy(videoList = o.videoList.map { f ->
                    f.copy(video = f.video.copy(remixCharacterImgUrl = shows.firstOrNull { show -> show.id == f.video.showId }?.getRectangleCharacterImgUrl() ?: ""))
                })
            }
    }

    /**
     * Add SHOW info to the video.
     */
    private fun injectShowInfoVideo(v: Video): Single<Video> {
        // Unlike injectShowInfo, this reads the show's remixCharacterImgUrl field directly.
        return showsRepository.getShows()
            .map { shows ->
                v.copy(remixCharacterImgUrl = (shows.firstOrNull { show -> show.id == v.showId })?.remixCharacterImgUrl ?: "")
            }
    }

    /**
     * Add WATCHED status to video.
     */
    private fun injectWatchedStatus(o: RemixPlaylistVideos): Single<RemixPlaylistVideos> {
        // A null watched list is treated as empty. Authenticated users get full progress (progress
        // = duration) on watched videos that are neither episodes nor movies, and isWatched is
        // left as it was. Other users get isWatched set from the list or from the video's own
        // watched flag.
        return authManager.isAuthenticated()
            .flatMap { authInfo ->
                val isAuthenticated = authInfo.isAuthenticated
                userRepo.watchedStatus
                    .map { watchedStatuses -> watchedStatuses.orEmpty() }
                    .map { watchedStatuses ->
                        o.copy(videoList = o.videoList.map { video ->
                            if (isAuthenticated) {
                                if (
                                    video.video.type != Video.VideoType.EPISODE &&
                                    video.video.type != Video.VideoType.MOVIE &&
                                    (video.video.watched || watchedStatuses.contains(video.video.mediaId)))
                                    video.copy(video = video.video.copy(progress = video.video.durationInMillis))
                                else
                                    video
                            } else {
                                if (watchedStatuses.contains(video.video.mediaId))
                                    video.copy(isWatched = true)
                                else
                                    video.copy(isWatched = video.video.watched)
                            }
                        })
                    }
            }
    }

    /**
     * Add COMING SOON status to video.
     */
    private fun injectComingSoonStatus(o: RemixPlaylistVideos): Single<RemixPlaylistVideos> {
        // A null comingSoon stays null. Otherwise notifcationsEnabled is true only when its showId
        // is among the enabled ids.
        return showsRepository.getEnabledNotificationsShowIds()
            .map { ids ->
                o.copy(comingSoon = if (o.comingSoon == null) null else {
                    o.comingSoon.copy(notifcationsEnabled = ids.any { name -> name == o.comingSoon.showId })
                })
            }
    }

    /**
     * Add STATE BASED PLAY status to video.
     */
    private fun injectStateBasedPlay(o: RemixPlaylistVideos): Single<RemixPlaylistVideos> {
        // Null lists and null entries are dropped. The first state whose contentId equals the
        // mediaId sets progress to its playhead and the flag to true. Videos without a match keep
        // their progress and get the flag set to false.
        return userRepo.getStateBasedPlayStatus()
            .map { states -> states.orEmpty().filterNotNull() }
            .map { states ->
                o.copy(videoList = o.videoList.map { video ->
                    val match = states.firstOrNull { state -> state.contentId == video.video.mediaId }
                    if (match != null) {
                        video.copy(
                            video = video.video.copy(
                                progress = match.playhead,
                                analyticsProperties = video.video.analyticsProperties.copy(isStateBasedPlay = true)
                            )
                        )
                    } else {
                        video.copy(
                            video = video.video.copy(
                                analyticsProperties = video.video.analyticsProperties.copy(isStateBasedPlay = false)
                            )
                        )
                    }
                })
            }
    }

    /**
     * Add STATE BASED PLAY status to video.
     */
    private fun injectStateBasedPlayVideo(o: Video): Single<Video> {
        // Same matching as injectStateBasedPlay, applied to a single video.
        return userRepo.getStateBasedPlayStatus()
            .map { states -> states.orEmpty().filterNotNull() }
            .map { states ->
                val match = states.firstOrNull { state -> state.contentId == o.mediaId }
                if (match != null) {
                    o.copy(
                        progress = match.playhead,
                        analyticsProperties = o.analyticsProperties.copy(isStateBasedPlay = true)
                    )
                } else {
                    o.copy(
                        analyticsProperties = o.analyticsProperties.copy(isStateBasedPlay = false)
                    )
                }
            }
    }

    /**
     * Set currently playing
     */
    private fun injectPlayingVideo(o: RemixPlaylistVideos): RemixPlaylistVideos {
        // Marks only when the list's seriesTitleId equals the playing one's; both are null for the
        // general playlist. Then only the entry at the stored index is flagged, and every other
        // entry is cleared.
        return if (o.seriesTitleId == currentPlayingVideo?.seriesTitleId)
            o.copy(videoList = o.videoList.mapIndexed { i, video ->
                video.copy(isPlaying = currentPlayingVideo != null && i == currentPlayingVideo!!.index)
            })
        else
            o
    }

    /**
     * Inject any videos we may have added.
     */
    private fun injectInjectedVideos(o: RemixPlaylistVideos): RemixPlaylistVideos {
        // Inserts in the order the videos were added, each at its stored index, so a later insert
        // can shift earlier ones. For example, with [A,B,C], X at 1 and then Y at 0 gives
        // [Y,A,X,B,C]. A stored index beyond the current size makes list.add throw. Indices are
        // renumbered afterwards.
        return if (o.seriesTitleId == null) {
            val list = o.videoList.toMutableList()
            injectedVideos.forEach {
                list.add(it.index, it)
            }
            o.copy(videoList = list.mapIndexed { i, video -> video.copy(index = i) })
        } else
            o
    }

    /**
     * Make sure the playlist has a currently playing video.
     */
    private fun checkPlayingVideo(o: RemixPlaylistVideos): RemixPlaylistVideos {
        // Defaults to the first entry of whichever list is read first; an empty list makes
        // videoList[0] throw.
        if (currentPlayingVideo == null)
            currentPlayingVideo = PlayingVideo(o.seriesTitleId, 0, o.videoList[0].video)
        return o
    }

    /**
     * Set list index in video.
     */
    private fun setVideoIndex(o: RemixPlaylistVideos): RemixPlaylistVideos {
        // Show playlists arrive with index -1 from transform, so this renumbering gives them their
        // positions.
        return o.copy(videoList = o.videoList.mapIndexed { i, video -> video.copy(index = i) })
    }

    /**
     * A null seriesTitleId marks the general playlist. Entries are numbered by their position in
     * the response.
     */
    private fun transform(list: List<VideoDto>, isAuthenticated: Boolean): RemixPlaylistVideos {
        return RemixPlaylistVideos(
            seriesTitleId = null,
            logourl = "",
            videoList = list.mapIndexed { i, video ->
                RemixPlaylistVideos.RemixPlaylistVideo(
                    isWatched = false,
                    isPlaying = false,
                    index = i,
                    video = VideoDataMapper.transform(
                        video,
                        isAuthenticated,
                        app.model.Video.PlayerContext.MIX,
                        "latest episodes"
                    ).toDomainVideo()
                )
            },
            seeMore = null,
            login = null,
            comingSoon = null
        )
    }

    /**
     * The seriesTitleId comes from the request argument, not from the response. The -1 indices are
     * replaced later by setVideoIndex.
     */
    private fun transform(item: NfyShowVideosDto, seriesTitleId: String, isAuthenticated: Boolean): RemixPlaylistVideos {
        return RemixPlaylistVideos(
            seriesTitleId = seriesTitleId,
            logourl = item.logo ?: "",
            videoList = item.videos.map {
                RemixPlaylistVideos.RemixPlaylistVideo(
                    isWatched = false,
                    isPlaying = false,
                    index = -1,
                    video = VideoDataMapper.transform(it,
                        isAuthenticated,
                        app.model.Video.PlayerContext.MIX,
                        "show header").toDomainVideo()
                )
            },
            seeMore = transform(item.seeMore),
            login = transform(item.login),
            comingSoon = transform(item.comingSoon)
        )
    }

    /**
     * A null DTO maps to null; this holds for all three nested transforms.
     */
    private fun transform(item: NfyShowVideosDto.LoginDto?): RemixPlaylistVideos.Login? {
        return if (item == null)
            null
        else
            RemixPlaylistVideos.Login(
                text = item.text,
                allowLoginAction = item.isLogin
            )
    }

    private fun transform(item: NfyShowVideosDto.SeeMoreDto?): RemixPlaylistVideos.SeeMore? {
        return if (item == null)
            null
        else
            RemixPlaylistVideos.SeeMore(
                url = item.deeplink,
                title = item.title
            )
    }

    private fun transform(item: NfyShowVideosDto.ComingSoonDto?): RemixPlaylistVideos.ComingSoon? {
        return if (item == null)
            null
        else
            RemixPlaylistVideos.ComingSoon(
                thumbnailUrl = item.thumbnailurl,
                title = item.label,
                showId = item.showid
            )
    }


    private data class Info(val url: String, val userId: String, val isAuthenticated: Boolean)
    /**
     * A null seriesTitleId means the general playlist. index is a position in the list after
     * injected videos are spliced in.
     */
    private data class PlayingVideo(val seriesTitleId: String?, val index: Int, val video: Video)
}
