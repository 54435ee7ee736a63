/*
 * Keeps the on-demand show state (current show, play state and the tracked playing video) and
 * turns each change into a refreshed list of visible show models. Every setter follows the same
 * pattern: read the shared Show.currentOnDemandState, copy it with one field changed, store it
 * back, then reload categories from the state's visible url. The next-video path loads the
 * playlist, drops videos that need auth when the user is signed out, and picks the one after the
 * current video. It records that pick in currentPlayingVideo. The other methods read the show and
 * play state that setCurrentShow stores.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import io.reactivex.Single
import org.kodein.di.DIAware

/**
 * Provides getters to access the current on-demand show state and
 * updates to it, such as like state, notifications and playback state.
 */
class ShowsRepositoryImpl : ShowsRepository, DIAware {
  /**
   * Clips are matched to this by comparing its key with the hash code of each clip's link url;
   * while it is null, every clip's flags are cleared.
   */
  private var playlist: Playlist? = null
  /**
   * Video.dummy() acts as the "nothing tracked" marker: updateVideoState leaves categories
   * untouched while this equals it. Only getNextVideo replaces it.
   */
  private var currentPlayingVideo: Video = Video.dummy()

  private fun injectStateBasedPlay(
          categories: List<ShowVideoCategory>,
          stateBasedPlayList: List<StateBasedPlay>
  ): List<ShowVideoCategory> {
    // Applies injectProgress to each category's direct videos and to the videos inside its
    // collapsibles. Null lists stay null through ?.map, and clips and games are passed through
    // unchanged.
    return categories.map { category ->
      category.copy(
              videos = category.videos?.map { vid ->
                vid.injectProgress(stateBasedPlayList)
              }?.toList(),
              collapsibles = category.collapsibles?.map { collapsible ->
                collapsible.copy(
                        videos = collapsible.videos?.map { vid ->
                          vid.injectProgress(stateBasedPlayList)
                        }?.toList()
                )
              }?.toList()
      )
    }.toList()
  }

  private fun updateVideoState(categories: List<ShowVideoCategory>, isHomeFeed: Boolean): List<ShowVideoCategory> {
    // Within categories, videos, collapsible videos and game videos are matched by mediaId. Only
    // the match takes the tracked isPlaying and isUpNext values, and all other videos get both
    // flags set to false.
    if (currentPlayingVideo != Video.dummy()) {
      return categories.map { cat ->
        cat.copy(
                videos = cat.videos?.map { vid ->
                  if (vid.mediaId == currentPlayingVideo.mediaId) {
                    vid.copy(
                            isPlaying = currentPlayingVideo.isPlaying,
                            isUpNext = currentPlayingVideo.isUpNext
                    )
                  } else vid.copy(isPlaying = false, isUpNext = false)
                }?.toList(),
                clips = cat.clips?.map { clip ->
                  playlist?.let {
                    // Clips use the playlist key rather than mediaId, so the clip for the current
                    // playlist shows the tracked flags.
                    if (it.key == clip.linkUrl.hashCode()) {
                      clip.copy(
                              isUpNext = currentPlayingVideo.isUpNext,
                              isPlaying = currentPlayingVideo.isPlaying
                      )
                    } else {
                      clip.copy(
                              isUpNext = false,
                              isPlaying = false
                      )
                    }
                  } ?: clip.copy(
                          isUpNext = false,
                          isPlaying = false
                  )
                }?.toList(),
                collapsibles = cat.collapsibles?.map { collapsible ->
                  if (collapsible.videos?.any { video ->
                            video.mediaId == currentPlayingVideo.mediaId
                          } == true) {
                    // A collapsible is rebuilt only when it holds the tracked video. Any other
                    // collapsible is returned as is, so its videos keep whatever flags they
                    // already had.
                    collapsible.copy(
                            videos = collapsible.videos?.map { vid ->
                              if (vid.mediaId == currentPlayingVideo.mediaId) {
                                vid.copy(
                                        isPlaying = currentPlayingVideo.isPlaying,
                                        isUpNext = currentPlayingVideo.isUpNext
                                )
                              } else vid.copy(isPlaying = false, isUpNext = false)
                            }?.toList()
                    )
                  }else collapsible
                }?.toList(),
                games = cat.games?.map { game ->
                  game.copy(
                          videos = game.videos?.map { vid ->
                            if (vid.mediaId == currentPlayingVideo.mediaId) {
                              vid.copy(
                                      isPlaying = currentPlayingVideo.isPlaying,
                                      isUpNext = currentPlayingVideo.isUpNext
                              )
                            }else {
                              vid.copy(isPlaying = false, isUpNext = false)
                            }
                          }?.toList()
                  )
                }?.toList()
        ) //category
      }
    }
    // Also reached when no video is tracked, returning the input list itself.
    return categories
  }

  /**
   * Sets the current show whose data future requests display.
   *
   * @param show the show to make current.
   */
  override fun setCurrentShow(show: Show): Completable {
    // Replaces the whole state, so any earlier play state is dropped and the back stack restarts
    // as the single entry 0.
    Show.currentOnDemandState.set(
            Show.OnDemandState(
                    show = show,
                    backStack = mutableSetOf(0)
            )
    )
    // The state is set when this method runs, not when the Completable is subscribed.
    return Completable.complete()
  }

  override fun setNotifcationLikeState(liked: Boolean?, enableNotifcations: Boolean?): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // A null liked sends a null like_status, true sends LIKED and false sends NEUTRAL. The reload
    // Single is built now but subscribed only after setShowStates completes.
    return setShowStates(
            listOf(
                    ShowState(
                            show_id = state.show.id,
                            like_status = liked?.let {
                              if (liked) {
                                ShowState.Status.LIKED
                              } else {
                                ShowState.Status.NEUTRAL
                              }
                            },
                            reminder = enableNotifcations
                    )
            )
    ).andThen(
            // Reload the page so the subscribe animation flag can be injected.
            getVisibleShowCategories(state.visibleUrl.addQueryParams())
                    .map { items ->
                      items.map { model -> injectNotificationAnimation(model, enableNotifcations ?: false)}.toList()
                    }
    )
  }

  /**
   * Only ComingSoonTile carries the subscribe animation flag. A null enableNotifcations reaches
   * here as false.
   */
  private fun injectNotificationAnimation(model: ShowVideoListModel, doAnimation: Boolean): ShowVideoListModel {
    return when(model) {
      is ShowVideoListModel.ComingSoonTile -> model.copy(animatedSubscribeIcon = doAnimation)
      else -> model
    }
  }

  override fun setOnPlayingCurrentVideo(): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // If there is no play state yet, playState stays null, so this only changes anything after
    // setOnNextNewVideo has created one.
    val newState = state.copy(
            playState = state.playState?.copy(
                    playIcon = ShowVideoListModel.PlayState.PLAYING
            )
    )
    Show.currentOnDemandState.set(newState)
    return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
  }

  override fun setOnNextNewVideo(video: Video, playlistUrl: String?): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // A blank playlist url falls back to the current one, a missing one to the show url.
    val newState = state.copy(
            playState = Show.OnDemandPlayState(
                    playlistUrl = (playlistUrl?.let {
                      // Example: a playlistUrl of "" with a stored play state url keeps that url.
                      // With no stored play state the result is null, which falls through to the
                      // show url, as a null playlistUrl also does.
                      if (playlistUrl.isBlank()) {
                        state.playState?.playlistUrl
                      } else {
                        playlistUrl
                      }
                    } ?: state.show.showUrl).addQueryParams(),
                    video = video,
                    playIcon = ShowVideoListModel.PlayState.UP_NEXT
            )
    )
    // The new state is stored before the reload is built, so visibleUrl is read from the updated
    // copy.
    Show.currentOnDemandState.set(newState)
    return getVisibleShowCategories(newState.visibleUrl.addQueryParams())

  }

  override fun nextVideo(): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // The state is captured before getNextVideo runs. The playlist url passed here already has
    // query params added, and setOnNextNewVideo adds them again.
    return getNextVideo()
            .flatMap { video ->
              setOnNextNewVideo(
                      video = video,
                      playlistUrl = (state.playState?.playlistUrl ?: state.show.showUrl).addQueryParams()
              )
            }
  }

  override fun getCurrentVideo() : Single<Video> {
    val video = Show.currentOnDemandState
            .get()
            .playState
            ?.video
    // With no play state, a dummy video still goes through progress injection.
    return Single
            .just(video ?: Video.dummy())
            .flatMap { vid -> injectStateBasedPlayOnVideo(vid) }
  }

  override fun getNextVideo() : Single<Video> {
    val state = Show.currentOnDemandState.get()
    return getPlaylist(
            url = (state.playState?.playlistUrl ?: state.show.showUrl).addQueryParams(),
            show = state.show
    )
            .map { videoList: List<Video> ->
              videoList.filter { video ->
                 AuthenticationStatus.isAuthenticated() || !video.requiresAuth
              }
            }
            .map { videoList: List<Video> ->
              // Wraps to the first video when the current one is last or not found.
              val indexOfNextVideo = videoList.indexOfFirst { video: Video ->
                video.id == (state.playState?.video?.id ?: "")
              } + 1
              // Example: with three videos and the current one at index 2, indexOfFirst gives 2
              // and adding 1 gives 3, which is out of range, so the result wraps to index 0. A
              // video that is not found gives -1 + 1 = 0. An empty list makes videoList[0] throw,
              // so the Single errors.
              if (indexOfNextVideo in 0..videoList.lastIndex) videoList[indexOfNextVideo]
              else videoList[0]
            }
            .map { video ->
              currentPlayingVideo = video.copy(
                      isPlaying = false,
                      isUpNext = true)
              // Side effect: the chosen video is marked up next, not playing. From then on,
              // updateVideoState highlights it.
              currentPlayingVideo
            }
            .flatMap { video ->
              injectStateBasedPlayOnVideo(video)
            }
  }

  override fun expandCollection(
          index: Int,
          expand: Boolean
  ): Single<List<ShowVideoListModel>> {
    val state = Show.currentOnDemandState.get()
    // The reload uses visibleUrl from the state read before setExpandCollectionState was called.
    setExpandCollectionState(state, index, expand)
    return getVisibleShowCategories(state.visibleUrl.addQueryParams())
  }
}
