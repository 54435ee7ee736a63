/*
 * Merges per-user state into show data before display: like and notify flags from the current
 * show's state, watched flags and playback progress from the user repository, the playing video's
 * state, and featured-message visibility from stored hashes. Tiles, videos and categories are
 * rebuilt with copy, while Show objects have their showProps changed in place and are returned as
 * the same instances. Helpers that read Show.currentOnDemandState cast it to OnDemandState, so
 * that state must be set first. Loaded categories are cached per parent id and specials flag.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.StateBasedPlay
import app.model.Tile
import app.model.Video
import app.auth.AuthSession
import app.show.api.ShowService
import com.valdano.cnvideoapp.common.base.ApptimizeUrls
import org.kodein.di.b2_2

// Show repository: merges like, watched, progress and notification state into shows,
// tiles and videos, and caches the loaded show categories.
class ShowsRepository : ShowService, b2_2 {

    // Loaded categories, keyed by the hash of the requested id plus the specials flag
    private var categoryCache = HashMap<String, List<ShowVideoCategory>>()

    /**
     * Featured message flags are compared against hashes stored under "<id>_indicator" and
     * "<id>_message"; -1 is the fallback when no hash is stored.
     */
    private fun injectInAppMessageStatus(list: List<Show>): List<Show> {
        val localList = list.map {
            if (it.featuredMessage.isNotEmpty()) {
                val indicatorValue = getLocalStorage().getInt(it.id + "_indicator", -1)
                val messageValue = getLocalStorage().getInt(it.id + "_message", -1)
                // A flag is true only while the stored hash differs from the current message's
                // hash, so a matching stored hash hides it.
                it.showProps.showFeaturedIndicator = indicatorValue != it.featuredMessage.hashCode()
                it.showProps.showFeaturedMessage = messageValue != it.featuredMessage.hashCode()
            } else {
                // With no featured message, both stored hashes are cleared, so a message added
                // later is compared against the -1 fallback.
                getLocalStorage().remove(it.id + "_indicator")
                getLocalStorage().remove(it.id + "_message")
            }
            it
        }
        return localList
    }

    private suspend fun injectLikeNotificationState(list: List<Tile>): List<Tile> {
        // Requires the current on-demand state to be an OnDemandState; the cast throws otherwise.
        val show = (Show.currentOnDemandState.get() as Show.OnDemandState).show
        val showState = getShowState(show.id)
        val localList = list.map {
            // LikeDislikeItem takes liked from a LIKED status and checked from the notify flag;
            // ComingSoonTile takes only notify; a null notify becomes false.
            var tile: Tile = when (it) {
                is Tile.LikeDislikeItem -> it.copy(liked = showState.status == ShowState.ShowStatus.LIKED, checked = showState.nofify
                        ?: false)
                is Tile.ComingSoonTile -> it.copy(notify = showState.nofify ?: false)
                else -> it
            }
            tile
        }
        return localList
    }

    private fun injectLikeSatus(list: List<Show>, list1: List<ShowState>): List<Show> {
        // Only LIKED entries count, so a show whose state is any other status ends up with liked
        // false.
        val localShowsState = list1.filter { it.status == ShowState.ShowStatus.LIKED }
        val list = list.map {
            // indexOfFirst returns -1 when no LIKED entry matches this show's id.
            it.showProps.liked = localShowsState.indexOfFirst {state-> state.showId == it.id } > -1
            it
        }
        return list
    }

    /**
     * Only coming-soon tiles carry the animation flag; other tiles pass through unchanged.
     */
    private fun injectNotificationAnimation(tile: Tile, z: Boolean): Tile {
        if (tile is Tile.ComingSoonTile) {
            return tile.copy(animated = z)
        }
        return tile
    }

    /**
     * Progress is applied both to the category's own videos and to the videos inside each
     * collapsible; null lists stay null.
     */
    private fun injectStateBasedPlay(list: List<ShowVideoCategory>, list1: List<StateBasedPlay>): List<ShowVideoCategory> {
        return list.map {
            it.copy(
                    videos = it.videos?.map {
                        injectProgress(it, list1)
                    },
                    collapsibles = it.collapsibles?.map {
                        it.copy(videos = it.videos?.map {
                            injectProgress(it, list1)
                        })
                    }
            )
        }
    }

    private suspend fun injectStateBasedPlay2(list: List<Tile>): List<Tile> {
        // Unauthenticated users get the list back unchanged, and the user repository is not
        // queried.
        if (AuthSession.accessor.isAuthenticated()) {
            val list2 = getUserRepo().getStateBasedPlayStatus()
            return list.map {tile : Tile ->
                when (tile) {
                    is Tile.VideoTile -> tile.copy(video = injectProgress(tile.video, list2))
                    is Tile.BingeMovieVideoTile -> tile.copy(video = injectProgress(tile.video, list2))
                    is Tile.BingeSpecialVideoTile -> tile.copy(video = injectProgress(tile.video, list2))
                    else -> tile
                }
            }
        }
        return list
    }

    private suspend fun injectStateBasedPlayOnVideo(video: Video): Video {
        if (AuthSession.accessor.isAuthenticated()) {
            val list = getUserRepo().getStateBasedPlayStatus()
            return injectProgress(video, list)
        }
        return video
    }

    private fun injectVideoState(list: List<Tile>): List<Tile> {
        // Without a current playState the list is returned as is; otherwise only tiles whose video
        // id matches the playing video take its state.
        val playingVideo = (Show.currentOnDemandState.get() as Show.OnDemandState).playState
        if (playingVideo != null) {
            return list.map {tile: Tile ->
                when (tile) {
                    is Tile.BingeSpecialVideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(state = playingVideo.state) else tile
                    is Tile.BingeMovieVideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(state = playingVideo.state) else tile
                    is Tile.VideoTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(state = playingVideo.state) else tile
                    is Tile.VideoPreviewTile -> if (tile.video.id == playingVideo.video.id)
                        tile.copy(state = playingVideo.state) else tile
                    else -> tile
                }
            }
        }
        return list
    }

    private suspend fun injectWatchedStatus(list: List<Tile>): List<Tile> {
        val watchedStatus = getUserRepo().getWatchedStatus()
        // watched is an OR: a video already marked watched stays watched, and an unmarked one
        // becomes watched when its mediaId is in the fetched status.
        return list.map {tile: Tile ->
            when (tile) {
                is Tile.VideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                is Tile.BingeMovieVideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                is Tile.BingeSpecialVideoTile -> tile.copy(video = tile.video.copy(watched = tile.video.watched || watchedStatus.contains(tile.video.mediaId)))
                else -> tile
            }
        }
    }

    private suspend fun loadAndCacheShowCategories(parentId: String, showSpecials: Boolean): List<ShowVideoCategory> {
        // Computed before the cache lookup; it is passed to the loader and copied into GROUP
        // categories.
        val prioritizeUnlocked = ApptimizeUrls.abTestComingSoonEnabled(ApptimizeUrls.abTestApptimizePrioritizeUnlocked(parentId))
        // For a parentId hashing to 123 with showSpecials true, the key is "123true".
        val cachekey = "${parentId.hashCode()}$showSpecials"
        // A cache hit returns the stored list as it was built on the first load.
        categoryCache[cachekey]?.run {
            return this
        }

        return loadShowCategories(prioritizeUnlocked, showSpecials)
                .map {
                    when (it.type) {
                        // Only GROUP categories receive the anchorlinktitle value; the mapped list
                        // is what gets cached.
                        ShowVideoCategory.CategoryType.GROUP -> it.copy(anchorlinktitle = prioritizeUnlocked)
                        else -> it
                    }
                }.also { categoryCache[cachekey] = it }
    }
}
