package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.LiveMetaData
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import io.reactivex.Completable
import io.reactivex.Single

interface ShowsRepository {

    fun initialize(): Completable

    fun clearShows()

    /**
     * Gets a list of all shows
     *
     * @return A list of [Show]
     */
    fun getShows(): Single<List<Show>>

    /**
     * Returns a Single, so each call still has to be subscribed to before it yields shows (liked
     * shows first).
     */
    fun getShowsByLiked(): Single<List<Show>>

    fun getEditMixlistShows(): Single<List<Show>>

    /**
     * Gets a show by its id
     *
     * @param id unique identifier of the show
     * @return A show
     */
    fun getShowById(id: String): Single<Show>

    /**
     * The next video of the current play state's playlist (wrapping to the first).
     */
    fun getNextVideo(): Single<Video>

    /**
     * Returns the show object under which the current video rests
     *
     * @return Show - the current show object
     */
    fun getCurrentShow(): Single<Show>

    /**
     * Set the show object under which the current video rests
     *
     * @param show -  Show object to set as current
     * @return A Completable: returns complete once the show has been set
     */
    fun setCurrentShow(show: Show): Completable

    /**
     * Gets the current video
     *
     * @return current video
     */
    fun getCurrentVideo(): Single<Video>

    /**
     * Gets the currently playing video
     *
     * @return current playing video
     */
    fun getCurrentPlayingVideo(): Single<Video>

    /**
     * Gets all of the show states as a list
     *
     * @return A list of [ShowState]
     */
    fun getShowStates(): Single<List<ShowState>>

    /**
     * Gets a show state by its show ID
     *
     * @param id unique identifier of the show
     * @return A [ShowState]
     */
    fun getShowState(id: String): Single<ShowState>

    /**
     * Updates the provided list of show states
     *
     * @param state list of show states to update
     */
    fun setShowStates(state: List<ShowState>): Completable

    /**
     * Sets the current video to the playing video
     *
     * @return current video
     */
    fun setCurrentVideoToPlaying(): Single<Video>

    /**
     * Gets the next video from the playlist
     *
     * @return The next video from the playlist
     */
    fun getNextVideoFromPlaylist(): Single<Video>

    /**
     * Whether the show home is visible
     */
    fun isShowHomeVisible(): Single<Boolean>

    /**
     * Gets the show feed for the given url
     *
     * @param url the feed url
     * @param isHomeFeed whether this is the home feed
     *
     * @return A list of show video categories as a Single object.
     */
    fun getShowFeed(url: String, isHomeFeed: Boolean): Single<List<ShowVideoCategory>>

    /**
     * Gets the visible show categories for the given url
     *
     * @param url the target show
     * @param focus this is the focus of the view (Optional)
     *
     * @return A list of videos as a Single object.
     */
    fun getVisibleShowCategories(url: String, focus: String? = null): Single<List<ShowVideoListModel>>

    /**
     * Gets the visible show categories for the given url, anchored on a video
     *
     * @param url the target show
     * @param anchorId The id of the anchor
     * @param focusId the focus of the view
     *
     * @return A list of videos as a Single object.
     */
    fun getAnchoredVisibleShowCategories(
            url: String,
            anchorId: String,
            focusId: String?
    ): Single<List<ShowVideoListModel>>

    /**
     * Gets the new show
     *
     * @return The new show
     */
    fun getNewShow(): Single<Show?>

    fun playNextVideoFromPlaylist(): Single<Video>

    /**
     * Sets the current video as playing
     *
     * @return the updated list models
     */
    fun setOnPlayingCurrentVideo(): Single<List<ShowVideoListModel>>

    /**
     * Sets the current video and determines the next video
     *
     * @param video the video that was passed in
     * @return the next video
     */
    fun setOnNextVideo(video: Video, url: String?): Single<Video>

    /**
     * Returns list models rather than the next video, unlike setOnNextVideo, and takes the
     * playlist url.
     */
    fun setOnNextNewVideo(video: Video, playlistUrl: String?): Single<List<ShowVideoListModel>>

    fun getFeaturedBingeShow(): Single<Show?>

    fun getShowsWithNotifications(): Single<List<Show>>

    fun getWhitelistShows(): Single<List<Show>>

    fun getEnabledNotificationsShowIds(): Single<List<String>>

    /**
     * Synchronous, unlike the Single-returning getters around it.
     */
    fun getStoredShowNotificationsLocally(): List<String>
    fun clearShowNotificationStatus(): Completable

    fun getLiveMetaData(channel: String?): Single<List<LiveMetaData>>
    fun getLikedShows(): Single<List<Show>>

    fun markShowStuntModelClicked(url: String, origin: String): Completable

    fun setInAppMessageViewed(show: Show): Completable

    fun setInAppMessageIndicatorViewed(show: Show): Completable

    fun getWhitelistShowsByLiked(): Single<List<Show>>

    fun handleVideoListBack(): Single<Pair<List<ShowVideoListModel>, Boolean>>

    fun clearPlaylist(): Single<Video>

    /**
     * Both flags are nullable, so null is distinct from false for each.
     */
    fun setNotifcationLikeState(liked: Boolean?, enableNotifcations: Boolean?): Single<List<ShowVideoListModel>>

    /**
     * Emits list models, not a single video.
     */
    fun nextVideo(): Single<List<ShowVideoListModel>>

    /**
     * Same arguments as expandCollection, but only completes; use expandCollection to get the
     * updated models.
     */
    fun expandCollapseCollection(index: Int, expand: Boolean): Completable

    fun expandCollection(index: Int, expand: Boolean): Single<List<ShowVideoListModel>>
}
