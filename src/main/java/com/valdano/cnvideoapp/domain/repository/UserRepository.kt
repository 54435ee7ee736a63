/*
 * Contract for per-user state: the User, watched ids, state-based play, stunt ads, closed popup
 * keys, device-id use, acceptance of terms and visit data. Most members answer through Single or
 * Completable, but a few return at once without a reactive wrapper.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import io.reactivex.Completable
import io.reactivex.Single

interface UserRepository {

    val user: Single<User>

    /**
     * Both the list inside the Single and each entry in it may be null.
     */
    fun getStateBasedPlayStatus(): Single<List<StateBasedPlay?>?>

    fun setStateBasedPlayStatus(stateBasedPlay: StateBasedPlay): Completable

    /**
     * Marks a video as watched
     *
     * @param id unique identifier of the video
     */
    fun markVideoAsWatched(id: String): Completable

    /**
     * Takes a content id and a media id, while markVideoAsWatched takes a single id.
     */
    fun markIntroVideoAsWatched(contentId: String, mediaId: String): Completable

    /**
     * The Single may carry null for a show that has no StuntAdData.
     */
    fun getViewableAdForShow(show: Show): Single<StuntAdData?>

    fun setViewableAdForShow(stuntAdData: StuntAdData): Completable

    /**
     * Synchronous, and both the set and its entries are nullable, so callers must handle null at
     * both levels.
     */
    fun getClosedGameStuntPopupKeys(): Set<String?>?

    fun addClosedGameStuntPopupKey(key: String)

    fun isUsingDeviceId(): Single<Boolean>

    fun setUserAcceptedTerms(): Completable

    /**
     * Increments Visited value
     */
    fun setVisitIncrease(): Completable

    fun setUseDeviceId(shouldUseDeviceId: Boolean): Completable

    /**
     * Same nullability as the popup keys: the Single may yield a null set, and entries may be
     * null.
     */
    val watchedStatus: Single<Set<String?>?>

    /**
     * Answers synchronously, unlike watchedStatus, which goes through a Single.
     */
    fun isWatched(id: String): Boolean

    /**
     * Gets the visit state
     *
     * @return the user's visit state
     */
    fun getVisitState(hasLikes: Boolean): Single<User.VisitState?>

    fun getVisitInfo(): Single<VisitInfomation>

    fun setVisitInfo(visitInfo: VisitInfomation): Completable
}
