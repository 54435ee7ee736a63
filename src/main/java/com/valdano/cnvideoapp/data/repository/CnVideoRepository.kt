/*
 * Builds the video playlist the player shows and tracks which video is playing. The playlist is
 * either the general mixed feed (seriesTitleId null) or one show's list. get and getCurrent fetch
 * the raw list through a loader. They then pass it through a fixed chain of extension functions
 * that inserts user-added videos, renumbers entries, marks the playing one and adds per-user
 * progress, watched and notification state. play, next and injectAndPlayVideo change the shared
 * mutable state (loaders, activeShowId, playingVideo, injectedVideos), and clearAll or clearNfy
 * reset it. next needs a loader to be set first, by get, play or injectAndPlayVideo.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.RemixPlaylistVideos
import app.model.RemixPlaylistVideos.ComingSoon
import app.model.RemixPlaylistVideos.Login
import app.model.RemixPlaylistVideos.RemixPlaylistVideo
import app.model.RemixPlaylistVideos.SeeMore
import app.model.User
import app.model.Video
import app.model.getRectangleCharacterImgUrl
import com.valdano.cnvideoapp.common.base.abTestComingSoonEnabled
import com.valdano.cnvideoapp.data.base.transformCnUrl
import com.valdano.cnvideoapp.data.base.DeferredCache
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.NfyShowVideosDto
import com.valdano.cnvideoapp.data.service.entity.VideoDto
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import app.session.AuthProvider as AuthManager
import app.show.api.ConfigStore as ConfigRepository
import app.show.api.PlaybackQueue
import app.show.api.ShowService as ShowsRepository
import app.show.api.UserStore as UserRepository

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CnVideoRepository(override val di: DI) : DIAware, PlaybackQueue {

  /**
   * These dependencies are resolved from the Kodein container through property delegation, on
   * first access rather than at construction.
   */
  private val userRepo: UserRepository by instance()
  private val showsRepository: ShowsRepository by instance()
  private val authManager: AuthManager by instance()
  private val cnService: CnService by instance()
  private val configRepo: ConfigRepository by instance()

  /**
   * Only the general playlist fetch goes through this cache, and clearNfy empties it; show
   * playlists are fetched again on every loader call.
   */
  private val cache = DeferredCache()

  /**
   * Holds the last seen authentication state. It starts null, so the first get never equals the
   * current Boolean and always triggers a full reset.
   */
  private var authenticated: Boolean? = null

  var latestLikedShows = ""

  private val injectedVideos = mutableListOf<RemixPlaylistVideo>()

  /**
   * Stores the new value whenever it differs. For example, "" then "a,b" returns true, and a
   * second "a,b" returns false.
   */
  override fun hasLikedShowsChanged(likedShowIds: String): Boolean =
    if (latestLikedShows == likedShowIds) {
      false
    } else {
      latestLikedShows = likedShowIds
      true
    }

  /**
   * index is the position in the renumbered list, including injected videos; a null seriesTitleId
   * means the general playlist.
   */
  private data class PlayingVideo(
    val seriesTitleId: String?,
    val index: Int,
    val video: Video
  )

  private var playingVideo: PlayingVideo? = null

  private var activeShowId: String? = null

  /**
   * playlistLoader is the source used by next, play and getCurrentPlaylist; showPlaylistLoader is
   * the last show-specific source set by get.
   */
  private var playlistLoader: (suspend () -> RemixPlaylistVideos)? = null
  private var showPlaylistLoader: (suspend () -> RemixPlaylistVideos)? = null

  /* --- La playlist ---
  * Elle peut être en mode normal (null) ou dédiée à une série (not null).
  * Mais il est possible que l'utilisateur veuille lancer un épisode indépendamment de cette série.
  * La playlist change donc dans les deux sens entre mode normal et mode série.
  * La playlist est changée quand l'utilisateur lance un épisode avec la fonction play, ou ajoute et joue un épisode avec la fonction injectAndPlayVideo.
  *  */

  override fun clearAll() {
    playlistLoader = null
    showPlaylistLoader = null
    activeShowId = null
    clearNfy()
  }

  /**
   * When a show is active, the loader and playing video are kept, so only general-mode position is
   * dropped; injected videos are always dropped.
   */
  override fun clearNfy() {
    cache.clear()
    if (activeShowId == null) {
      playlistLoader = null
      playingVideo = null
    }
    injectedVideos.clear()
  }

  override suspend fun get(showId: String?, seriesTitleId: String?): RemixPlaylistVideos {
    val auth = authManager.isAuthenticated()
    // A change in login state, or the first call, wipes every loader, the cache and the injected
    // videos before loading.
    if (authenticated != auth.isAuthenticated) {
      clearAll()
      authenticated = auth.isAuthenticated
    }
    activeShowId = seriesTitleId

    var playlistModel =
      if (showId == null || seriesTitleId == null)
        getNfyPlaylist()
      else {
        // The lambda captures both ids, so every later call refetches the same show.
        showPlaylistLoader = { getShowNfyPlaylist(showId, seriesTitleId) }
        showPlaylistLoader!!()
      }

    // Set only when empty, so a loader already chosen by play or injectAndPlayVideo is kept.
    if (playlistLoader == null) {
      playlistLoader = if (playlistModel.seriesTitleId == null) {
        { getNfyPlaylist() }
      } else {
        showPlaylistLoader
      }
    }
    // Order matters: injected videos must be inserted before renumbering, and checkPlayingVideo
    // reads element 0, so the list must not be empty.
    playlistModel = playlistModel
      .injectInjectedVideos()
      .setVideoIndex()
      .checkPlayingVideo()
      .injectPlayingVideo()
      .injectStateBasedPlay()
      .injectWatchedStatus()
      .injectComingSoonStatus()
    return playlistModel
  }

  override suspend fun getCurrent(): RemixPlaylistVideos {
    // Unlike get, this neither checks the login state nor changes loaders or activeShowId.
    var playlistModel =
      if (activeShowId == null || showPlaylistLoader == null)
        getNfyPlaylist()
      else
        showPlaylistLoader!!()
    playlistModel = playlistModel
      .injectInjectedVideos()
      .setVideoIndex()
      .checkPlayingVideo()
      .injectPlayingVideo()
    return playlistModel
      .injectStateBasedPlay()
      .injectWatchedStatus()
      .injectComingSoonStatus()
  }

  private suspend fun getNfyPlaylist(): RemixPlaylistVideos {
    val auth = authManager.isAuthenticated()
    val config = configRepo.getConfig()
    val authenticated = auth.isAuthenticated

    // The user id and login flag are read outside the cached block, which builds the URL and maps
    // the response.
    return cache.withCache {
      val playlistUrl = config.nfyPlaylistUrl.transformCnUrl(
        User.currentUser.id,
        authenticated
      )
      transform(cnService.getPlaylist(playlistUrl), authenticated)
        .injectShowInfo()
    }
  }

  private suspend fun getShowNfyPlaylist(
    showId: String,
    seriesTitleId: String
  ): RemixPlaylistVideos {
    val auth = authManager.isAuthenticated()
    return cnService
      .getNfyShowVideos(showId.abTestComingSoonEnabled())
      .transform(seriesTitleId, auth.isAuthenticated)
      .injectShowInfo()
  }

  /**
   * This runs the loader, which may hit the network, only to read its series id; it returns ""
   * when no loader exists or the playlist is the general one.
   */
  override suspend fun getCurrentPlaylist(): String =
    playlistLoader?.let { it().seriesTitleId } ?: ""

  // ------- POST-LOAD INJECTION -------

  private suspend fun RemixPlaylistVideos.injectStateBasedPlay(): RemixPlaylistVideos {
    val stateBasedPlayVideos = userRepo.getStateBasedPlayStatus()
    val playableEvents: MutableList<RemixPlaylistVideo> = mutableListOf()
    this.videoList.map {
      // Entries are matched by contentId against mediaId. A match gets the saved playhead as
      // progress and the flag true; every other entry gets the flag false.
      val sbpVideo = stateBasedPlayVideos.find { video -> video.contentId == it.video.mediaId }
      playableEvents.add(
        if (sbpVideo != null) it.copy(
          video = it.video.copy(
            progress = sbpVideo.playhead,
            analyticsProperties = it.video.analyticsProperties.copy(isStateBasedPlay = true)
          )
        )
        else it.copy(
          video = it.video.copy(
            analyticsProperties = it.video.analyticsProperties.copy(isStateBasedPlay = false)
          )
        )
      )
    }
    return this.copy(videoList = playableEvents)
  }

  private suspend fun Video.injectStateBasedPlayVideo(): Video {
    val stateBasedPlayVideos = userRepo.getStateBasedPlayStatus()
    val sbpVideo = stateBasedPlayVideos.find {it.contentId == this.mediaId }
    return if (sbpVideo != null){
            this.copy(
              progress = sbpVideo.playhead,
              analyticsProperties = this.analyticsProperties.copy(isStateBasedPlay = true)
            )
          }else {
            this.copy(
              analyticsProperties = this.analyticsProperties.copy(isStateBasedPlay = false)
            )
          }
  }

  /**
   * Nothing playing yet defaults to the first entry at index 0; an empty list makes get(0) throw.
   */
  private fun RemixPlaylistVideos.checkPlayingVideo(): RemixPlaylistVideos {
    if (playingVideo == null)
      playingVideo =
        PlayingVideo(seriesTitleId, 0, videoList.get(0).video)
    return this
  }

  private fun RemixPlaylistVideos.injectPlayingVideo(): RemixPlaylistVideos =
    if (this.seriesTitleId == playingVideo?.seriesTitleId)
      this.copy(videoList = this.videoList.mapIndexed { index, video ->
        video.copy(isPlaying = index == playingVideo?.index)
      })
    else this

  private suspend fun RemixPlaylistVideos.injectWatchedStatus(): RemixPlaylistVideos {
    val auth = authManager.isAuthenticated()
    var watchedVideos = userRepo.getWatchedStatus()
    return this.copy(videoList = this.videoList.map { event ->
      if (auth.isAuthenticated) {
        if (event.video.type != Video.VideoType.EPISODE
          && event.video.type != Video.VideoType.MOVIE) {
          if ((event.video.watched || watchedVideos.contains(event.video.mediaId))
          ) {
            event.copy(video = event.video.copy(progress = event.video.durationInMillis))
          } else {
            event
          }
        } else {
          event
        }
      } else {
        if (watchedVideos.contains(event.video.mediaId)) {
          event.copy(isWatched = true)
        } else {
          event.copy(isWatched = event.video.watched)
        }
      }
    })
  }

  private suspend fun RemixPlaylistVideos.injectComingSoonStatus(): RemixPlaylistVideos {
    val enabledShows = showsRepository.getEnabledNotificationsShowIds()
    return this.comingSoon?.let {
      this.copy(
        comingSoon = it.copy(notifcationsEnabled = enabledShows.any { id -> id == this.comingSoon?.showId }))
    } ?: this
  }

  /**
   * Injected videos go only into the general list, each at its stored index in insertion order.
   * For example, [A,B,C] with X at 1 then Y at 2 gives [A,X,Y,B,C], renumbered 0 to 4. A stored
   * index past the end throws.
   */
  private fun RemixPlaylistVideos.injectInjectedVideos(): RemixPlaylistVideos =
    if (this.seriesTitleId == null) {
      val videos = this.videoList.toMutableList()
      injectedVideos.forEach { videos.add(it.index, it) }
      this.copy(videoList = videos.mapIndexed { index, video ->
        video.copy(index = index)
      })
    } else this

  /**
   * This renumbering is also what replaces the -1 placeholder that show playlists carry.
   */
  private fun RemixPlaylistVideos.setVideoIndex(): RemixPlaylistVideos =
    this.copy(videoList = this.videoList.mapIndexed { index, video ->
      video.copy(index = index)
    })

  /**
   * Videos whose show is not found get an empty character image URL.
   */
  private suspend fun RemixPlaylistVideos.injectShowInfo(): RemixPlaylistVideos {
    val showList = showsRepository.getShows()
    return this.copy(videoList = this.videoList.map {
      val show = showList.find { s -> s.id == it.video.showId }
      val characterImageUrl = show?.getRectangleCharacterImgUrl()
      it.copy(video = it.video.copy(characterImgUrl = characterImageUrl ?: ""))
    })
  }

  private suspend fun Video.injectShowInfoVideo(): Video {
    val showList = showsRepository.getShows()
    val show = showList.find { it.id == this.showId }
    // This reads remixCharacterImgUrl, while playlist entries get the rectangle character image.
    return this.copy(characterImgUrl = show?.remixCharacterImgUrl ?: "")
  }

  override suspend fun next() {
    // Throws if no loader was set yet.
    val playlistModel = playlistLoader!!().injectInjectedVideos().setVideoIndex()
    // If the playing video is absent, index is -1 and playback moves to entry 0. The last entry
    // also wraps: with 5 entries, 4 goes to 0.
    val index = playlistModel.videoList.indexOfFirst { it.video.mediaId == playingVideo?.video?.mediaId }
    if (index + 1 >= playlistModel.videoList.size) {
      playingVideo = PlayingVideo(
        playlistModel.seriesTitleId,
        0,
        playlistModel.videoList[0].video
      )
    } else {
      playingVideo = PlayingVideo(
        playlistModel.seriesTitleId,
        index + 1,
        playlistModel.videoList[index + 1].video
      )
    }
  }

  override suspend fun play(index: Int) {
    if (playlistLoader == null) {
      playlistLoader =
        if (activeShowId != null && showPlaylistLoader != null) showPlaylistLoader else { { getNfyPlaylist() } }
    }
    val playlist = playlistLoader!!()
    // If the loaded list no longer matches the mode set by the last get (for example, a show
    // loader while activeShowId is null), the loader is switched to match that mode.
    if (playlist.seriesTitleId != activeShowId) {
      playlistLoader =
        if (activeShowId != null && showPlaylistLoader != null) showPlaylistLoader else { { getNfyPlaylist() } }
    }
    // The caller's index must be within the renumbered list, injected videos included.
    val playlistModel = playlistLoader!!().injectInjectedVideos().setVideoIndex()
    playingVideo = PlayingVideo(
      playlistModel.seriesTitleId,
      index,
      playlistModel.videoList[index].video
    )
  }

  /**
   * Falls back to Video.dummy() when nothing has played, and refreshes the state-based progress on
   * each call.
   */
  override suspend fun getCurrentVideo(): Video =
    (playingVideo?.video ?: Video.dummy()).injectStateBasedPlayVideo()

  override suspend fun injectAndPlayVideo(video: Video) {
    val videoWithShowInfo = video.injectShowInfoVideo()
    // While playing from the general list, the new video goes right after the current one (playing
    // 2 gives 3); otherwise it goes at 0.
    val index = if (playingVideo != null && playingVideo?.seriesTitleId == null)
      playingVideo!!.index + 1
    else 0
    playingVideo = PlayingVideo(null, index, videoWithShowInfo)
    injectedVideos.add(
      RemixPlaylistVideo(isPlaying = false, isWatched = false, index = index, video = videoWithShowInfo)
    );
    // Injected videos appear only in the general list, so playback leaves show mode.
    if (activeShowId != null) {
      this.playlistLoader = { getNfyPlaylist() }
      activeShowId = null
    }
  }

  /**
   * General-feed entries are indexed by position, and this list has no logo, see-more, login or
   * coming-soon data.
   */
  private fun transform(list: List<VideoDto>, isAuthenticated: Boolean): RemixPlaylistVideos =
    RemixPlaylistVideos(
      seriesTitleId = null,
      logourl = "",
      videoList = list.mapIndexed { index, dto ->
        RemixPlaylistVideo(
          isPlaying = false,
          isWatched = false,
          index = index,
          video = VideoDataMapper.transform(
            dto,
            isAuthenticated,
            Video.PlayerContext.MIX,
            "latest episodes"
          )
        )
      },
      seeMore = null,
      login = null,
      comingSoon = null
    )

  private fun NfyShowVideosDto.transform(
    seriesTitleId: String?,
    isAuthenticated: Boolean
  ): RemixPlaylistVideos =
    RemixPlaylistVideos(
      seriesTitleId,
      logourl = this.logo ?: "",
      videoList = this.videos.map {
        // -1 is a placeholder until setVideoIndex renumbers the list.
        RemixPlaylistVideo(
          isPlaying = false,
          isWatched = false,
          index = -1,
          video = VideoDataMapper.transform(
            it,
            isAuthenticated,
            Video.PlayerContext.MIX,
            "show header"
          )
        )
      },
      seeMore = this.seeMore.transform(),
      login = this.login.transform(),
      comingSoon = this.comingSoon.transform()
    )

  /**
   * A missing section in the response gives null, which leaves that part out of the playlist.
   */
  private fun NfyShowVideosDto.LoginDto?.transform(): Login? =
    this?.run { Login(text, isLogin) }

  private fun NfyShowVideosDto.SeeMoreDto?.transform(): SeeMore? =
    this?.run { SeeMore(deeplink, title) }

  private fun NfyShowVideosDto.ComingSoonDto?.transform(): ComingSoon? =
    this?.run { ComingSoon(thumbnailurl, label, showid) }
}
