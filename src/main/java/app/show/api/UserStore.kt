package app.show.api

import app.model.Show
import app.model.StateBasedPlay
import app.model.StuntAdData
import app.model.User
import app.model.VisitInfomation as VisitInfo

/**
 * addClosedGameStuntPopupKey, getClosedGameStuntPopupKeys, isUsingDeviceId and isWatched are plain
 * calls. Every other member suspends through a continuation.
 */
interface UserStore {
    fun addClosedGameStuntPopupKey(key: String)

    fun getClosedGameStuntPopupKeys(): Set<String>

    suspend fun getStateBasedPlayStatus(): List<StateBasedPlay>

    suspend fun getUser(): User

    suspend fun getViewableAdForShow(show: Show): StuntAdData

    suspend fun getVisitInfo(): VisitInfo

    suspend fun getVisitState(skipFirst: Boolean): User.Stage

    suspend fun getWatchedStatus(): Set<String>

    fun isUsingDeviceId(): Boolean

    /**
     * Synchronous and takes one string, while getWatchedStatus suspends and yields a whole set.
     */
    fun isWatched(id: String): Boolean

    suspend fun markIntroVideoAsWatched(introId: String, showId: String)

    suspend fun markVideoAsWatched(videoId: String)

    suspend fun setStateBasedPlayStatus(stateBasedPlay: StateBasedPlay)

    /**
     * This suspends, while isUsingDeviceId answers synchronously.
     */
    suspend fun setUseDeviceId(useDeviceId: Boolean)

    suspend fun setUserAcceptedTerms()

    suspend fun setViewableAdForShow(stuntAdData: StuntAdData)

    suspend fun setVisitIncrease()

    suspend fun setVisitInfo(visitInfo: VisitInfo)
}
