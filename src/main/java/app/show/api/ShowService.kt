/*
 * Declares the operations for shows and videos: listing and filtering shows, reading and storing
 * per-show state, moving through current, next and playlist videos, building tile lists for feeds
 * and collections, and tracking notification and like status. Apart from the two plain functions,
 * every method is suspend, so it must be called from a coroutine.
 */
package app.show.api

import app.model.LiveMetaData
import app.model.Show
import app.model.ShowState
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.Video
import java.net.URISyntaxException

interface ShowService {
    suspend fun initialize()
    suspend fun getShows(): List<Show>
    suspend fun getWhitelistShows(): List<Show>
    suspend fun getShowsByLiked(): List<Show>
    suspend fun getWhitelistShowsByLiked(): List<Show>
    suspend fun getLikedShows(): List<Show>
    suspend fun setShowStates(showStates: List<ShowState>)
    suspend fun getShowState(showId: String): ShowState
    suspend fun getShowStates(): List<ShowState>
    suspend fun getNewShow(): Show
    suspend fun getFeaturedBingeShow(): Show
    suspend fun getShowsWithNotifications(): List<Show>
    suspend fun getEditMixlistShows(): List<Show>

    suspend fun markShowStuntModelClicked(showId: String, stuntModel: String)

    /**
     * Not suspend, so it can be called outside a coroutine.
     */
    fun getStoredShowNotificationsLocally(): List<String>

    /**
     * The element type is nullable, so callers must allow null entries among the ids.
     */
    suspend fun getEnabledNotificationsShowIds(): List<String?>
    suspend fun clearShowNotificationStatus()
    suspend fun getCurrentShow(): Show
    suspend fun getCurrentVideo(): Video
    /**
     * Unlike getCurrentVideo, the result can be null.
     */
    suspend fun getCurrentPlayingVideo(): Video?
    suspend fun setCurrentVideoToPlaying(): Video?
    suspend fun getNextVideoFromPlaylist(): Video?
    suspend fun playNextVideoFromPlaylist(): Video
    suspend fun getNextVideo(): Video?
    @Throws(URISyntaxException::class)
    suspend fun getShowFeed(showId: String, nocache: Boolean): List<ShowVideoCategory>
    suspend fun setOnPlayingCurrentVideo(): List<Tile>
    @Throws(URISyntaxException::class)
    suspend fun setOnNextVideo(video: Video, showId: String?): Video
    suspend fun clearPlaylist(): Video
    suspend fun setOnNextNewVideo(video: Video, feedId: String?): List<Tile>
    /**
     * category defaults to null, so a call may pass only the title.
     */
    suspend fun getVisibleShowCategories(title: String, category: String? = null): List<Tile>
    suspend fun getAnchoredVisibleShowCategories(
        url: String, anchorId: String, focusId: String?
    ): List<Tile>

    /**
     * The only other non-suspend member.
     */
    fun clearShows()
    suspend fun setInAppMessageViewed(show: Show)
    suspend fun setInAppMessageIndicatorViewed(show: Show)
    suspend fun setCurrentShow(currentShow: Show)
    suspend fun getShowById(showId: String): Show
    suspend fun expandCollection(tileIndex: Int, scrollToEnd: Boolean): List<Tile>
    suspend fun expandCollapseCollection(tileIndex: Int, isExpanded: Boolean)
    suspend fun handleVideoListBack(): Pair<List<Tile>, Boolean>
    suspend fun setNotifcationLikeState(isLiked: Boolean?, notificationState: Boolean?): List<Tile>
    /**
     * A nullable list, so null and an empty list can be told apart.
     */
    suspend fun getLiveMetaData(showId: String): List<LiveMetaData>?
    suspend fun nextVideo(): List<Tile>
    suspend fun isShowHomeVisible(): Boolean
}
