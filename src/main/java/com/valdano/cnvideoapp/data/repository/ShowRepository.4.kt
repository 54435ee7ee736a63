/*
 * Tracks on-demand playback for the current show: which video is up next, which is playing, and
 * which playlist those videos come from. Most public methods read Show.currentOnDemandState, write
 * a modified copy back and often return the tiles for the show's visible URL. setCurrentShow must
 * run first, because the other methods cast that shared state to OnDemandState. setOnNextVideo
 * keeps collapsibleGroup as a per-URL list of playable videos and records the chosen video in
 * nextVideo, which setCurrentVideoToPlaying later marks as playing.
 */
package com.valdano.cnvideoapp.data.repository

import app.session.AuthProvider
import app.show.api.ShowService
import app.model.Show
import app.model.ShowState
import app.model.ShowState.ShowStatus
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.Video
import org.kodein.di.b2_2
import org.kodein.di.instance
import com.valdano.cnvideoapp.data.platform.LocalStorage

class ShowRepository : ShowService, b2_2 {

    private val authManager: AuthProvider by instance()
    private val localStorage: LocalStorage by instance()

    // Videos loaded for one playlist URL, keyed by the URL's hash code
    data class Playlist(
        val key: Int,
        val list: MutableList<Video>
    )

    private var showStates: List<ShowState>? = null
    private var cachedPlaylist: List<ShowVideoCategory>? = null
    /**
     * Videos for the most recently loaded playlist URL; when it is null, the private
     * setOnNextVideo falls back to a non-empty episodeGroup.
     */
    private var collapsibleGroup: Playlist? = null
    private var episodeGroup: Playlist? = null

    override suspend fun nextVideo(): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        val video = getNextVideo()


        // Prefers the playlist the current video came from and uses the show's own URL only when
        // nothing is playing.
        val playlistUrl = show.playState?.playlistUrl ?: show.show.showUrl
        val url = playlistUrl.addQueryParams()

        return setOnNextNewVideo(video, url)
    }

    override suspend fun playNextVideoFromPlaylist(): Video {
        val video = getNextVideoFromPlaylist()
        return setOnNextVideo(video)
    }

    override suspend fun setCurrentShow(show: Show) {
        Show.currentOnDemandState.set(
            Show.OnDemandState(
                show = show,
                playlistIndex = mutableSetOf(0)
            )
        )
    }

    override suspend fun setCurrentVideoToPlaying(): Video {
        // When no video has been chosen as next, the shared state is left untouched and the dummy
        // is returned.
        return if (nextVideo != Video.dummy()) {
            nextVideo = nextVideo.copy(playing = true, selected = false)
            val show = Show.currentOnDemandState.get() as Show.OnDemandState
            Show.currentOnDemandState.set(
                show.copy(
                    playState = Show.OnDemandPlayState(
                        playlistUrl = show.show.showUrl.addQueryParams(),
                        video = nextVideo,
                        playState = Tile.PlayState.PLAYING
                    )
                )
            )

            nextVideo
        } else Video.dummy()
    }

    override suspend fun setInAppMessageIndicatorViewed(show: Show) =
        show.run {
            // Stores the message's hash code, so a later featured message with a different hash
            // can be told apart from the one already viewed.
            localStorage.putInt("${id}_indicator", featuredMessage.hashCode())
        }

    override suspend fun setInAppMessageViewed(show: Show) =
        show.run {
            localStorage.putInt("${id}_message", featuredMessage.hashCode())
        }

    override suspend fun setNotifcationLikeState(liked: Boolean?, notified: Boolean?): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState

        setShowStates(
            listOf(
                ShowState(
                    show.show.id,
                    liked?.let { if(it) ShowStatus.LIKED else ShowStatus.NEUTRAL },
                    notified
                )
            )
        )

        val url = show.visibleUrl.addQueryParams()

        return getVisibleShowCategories(url)
            .map {
                it.injectNotificationAnimation(
                    notified ?: false
                )
            }
    }

    private var nextVideo: Video = Video.dummy()
    override suspend fun setOnNextNewVideo(video: Video, url: String?): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        // A null url selects the show URL; a blank one keeps the current playlist. For example, ""
        // with a current playlistUrl of "p" gives "p", and query parameters are then appended.
        val playlistUrl = when {
            url == null -> show.show.showUrl
            url.isBlank() -> show.playState?.playlistUrl ?: show.show.showUrl
            else -> url
        }.addQueryParams()


        val newState = show.copy(
            playState = Show.OnDemandPlayState(
                playlistUrl = playlistUrl,
                video = video,
                playState = Tile.PlayState.UP_NEXT
            )
        )
        Show.currentOnDemandState.set(newState)

        return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
    }

    override suspend fun setOnNextVideo(video: Video, url: String?): Video {
        val authInfo = authManager.isAuthenticated()

        // The cached list is reused only if it holds the video and was built for this URL; a null
        // url is compared against key 0.
        if (collapsibleGroup?.list?.contains(video) == true &&
            collapsibleGroup?.key == (url?.hashCode() ?: 0)
        ) {
            return setOnNextVideo(video)
        }

        when {
            url.isNullOrEmpty() -> {
                // An empty or null url switches to episodeGroup only when it has videos; otherwise
                // the current group stays as it is.
                if (episodeGroup?.list?.isNotEmpty() == true) {
                    collapsibleGroup = episodeGroup
                }
                return setOnNextVideo(video)
            }

            else -> {
                // The group is replaced before loading, so its key already matches the new URL.
                collapsibleGroup = Playlist(
                    key = url.hashCode(),
                    list = mutableListOf<Video>()
                )

                val categories = loadAndCacheShowCategories(url, authInfo.isAuthenticated)
                // Flattens every category into one list. For a signed-out user, categories
                // [a(requiresAuth), b] and [c] give [b, c]; categories whose videos are null add
                // nothing.
                collapsibleGroup?.list?.addAll(
                    categories
                        .map { category ->
                            category.videos?.filter { candidate -> if (authInfo.isAuthenticated) true else !candidate.requiresAuth }
                        }
                        .flatMap { it.orEmpty() }
                        .toMutableList()
                )

                return setOnNextVideo(video)
            }
        }
    }

    override suspend fun setOnPlayingCurrentVideo(): List<Tile> {
        val show = Show.currentOnDemandState.get() as Show.OnDemandState
        val newState = show.copy(
            playState = show.playState?.copy(
                playState = Tile.PlayState.PLAYING
            )
        )
        Show.currentOnDemandState.set(newState)

        return getVisibleShowCategories(newState.visibleUrl.addQueryParams())
    }

    override suspend fun setShowStates(list: List<ShowState>) {
        val updatedStates = list.map { state ->
            setShowState(state)
        }

        // States are first updated one by one, then stored, and only the stored result is passed
        // to storeToService.
        val storedStates = storeShowStates(updatedStates)
        storeToService(storedStates)
    }

    private fun setOnNextVideo(video: Video): Video {
        if(collapsibleGroup == null &&
            episodeGroup?.list?.isNotEmpty() == true) {
            collapsibleGroup = episodeGroup
        }

        // The video is marked as selected but not playing until setCurrentVideoToPlaying promotes
        // it.
        nextVideo = video.copy(
            playing = false,
            selected = true
        )
        return nextVideo
    }
}
