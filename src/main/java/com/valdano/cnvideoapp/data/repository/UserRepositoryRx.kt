/*
 * Adapts the suspending UserStore to the RxJava UserRepository interface by wrapping each suspend
 * call in rxSingle or rxCompletable. Nothing reaches the store until the returned Single or
 * Completable is subscribed, and every new subscription calls the store again. Values are copied
 * between app.model and domain entities field by field, with enums matched by name. A few members
 * call the store directly and return plain values, so they run immediately on the caller's thread.
 */
package com.valdano.cnvideoapp.data.repository

import app.show.api.UserStore
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.VisitInfomation
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The RxJava UserRepository of the domain use cases (the TV app's), handing on to the coroutine
 * UserStore (UserRepositoryImpl), the app.model entities mapped to the domain ones of the same shape.
 */
class UserRepositoryRx(override val di: DI) : UserRepository, DIAware {

    /**
     * Resolved lazily from the DI container on first use, not at construction.
     */
    private val store by instance<UserStore>()

    /**
     * Each read builds a new Single. On success it also overwrites the shared User.currentUser, so
     * every subscription refreshes that global value.
     */
    override val user: Single<User>
        get() = rxSingle { store.getUser().let { User(it.id, it.acceptedTerms, it.validTerms) }.also { User.currentUser = it } }

    /**
     * The trailing map only widens the static type to the nullable list the interface declares;
     * the values pass through unchanged.
     */
    override fun getStateBasedPlayStatus(): Single<List<StateBasedPlay?>?> =
        rxSingle { store.getStateBasedPlayStatus().map { StateBasedPlay(it.contentId, it.playhead, it.showId) } }.map<List<StateBasedPlay?>?> { it }

    override fun setStateBasedPlayStatus(stateBasedPlay: StateBasedPlay): Completable = rxCompletable {
        store.setStateBasedPlayStatus(app.model.StateBasedPlay(stateBasedPlay.contentId, stateBasedPlay.playhead, stateBasedPlay.showId))
    }

    override fun markVideoAsWatched(id: String): Completable = rxCompletable { store.markVideoAsWatched(id) }

    override fun markIntroVideoAsWatched(contentId: String, mediaId: String): Completable =
        rxCompletable { store.markIntroVideoAsWatched(contentId, mediaId) }

    /** The store reads the app.model Show (stunt ad config), which the domain Show does not map to. */
    override fun getViewableAdForShow(show: Show): Single<StuntAdData?> =
        Single.error(UnsupportedOperationException("the UserStore takes the app.model Show"))

    override fun setViewableAdForShow(stuntAdData: StuntAdData): Completable = rxCompletable {
        with(stuntAdData) { store.setViewableAdForShow(app.model.StuntAdData(lifeFrequency, adDuration, stuntId, showCount, lastSeen)) }
    }

    /**
     * Not wrapped: the store is called at once, and any exception reaches the caller directly.
     */
    override fun getClosedGameStuntPopupKeys(): Set<String?>? = store.getClosedGameStuntPopupKeys()

    override fun addClosedGameStuntPopupKey(key: String) = store.addClosedGameStuntPopupKey(key)

    /**
     * fromCallable defers the call until subscription but runs it on the subscribing thread,
     * unlike the rxSingle members.
     */
    override fun isUsingDeviceId(): Single<Boolean> = Single.fromCallable { store.isUsingDeviceId() }

    override fun setUserAcceptedTerms(): Completable = rxCompletable { store.setUserAcceptedTerms() }

    override fun setVisitIncrease(): Completable = rxCompletable { store.setVisitIncrease() }

    override fun setUseDeviceId(shouldUseDeviceId: Boolean): Completable = rxCompletable { store.setUseDeviceId(shouldUseDeviceId) }

    override val watchedStatus: Single<Set<String?>?>
        get() = rxSingle { store.getWatchedStatus() }.map<Set<String?>?> { it }

    override fun isWatched(id: String): Boolean = store.isWatched(id)

    /**
     * If a store state's name has no domain constant, valueOf throws, and the error arrives
     * through the Single.
     */
    override fun getVisitState(hasLikes: Boolean): Single<User.VisitState?> =
        rxSingle { User.VisitState.valueOf(store.getVisitState(hasLikes).name) }.map<User.VisitState?> { it }

    override fun getVisitInfo(): Single<VisitInfomation> =
        rxSingle { store.getVisitInfo().let { VisitInfomation(it.versionCode, it.versionName, it.timesStarted) } }

    override fun setVisitInfo(visitInfo: VisitInfomation): Completable = rxCompletable {
        with(visitInfo) { store.setVisitInfo(app.model.VisitInfomation(versionCode, versionName, timesStarted)) }
    }
}
