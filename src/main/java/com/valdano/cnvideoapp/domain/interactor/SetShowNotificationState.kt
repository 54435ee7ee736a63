/*
 * Turns a show id and an on/off flag into a user-repository call that stores whether notifications
 * are enabled for that show, and hands back the repository's Completable.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.instance

class SetShowNotificationState(override val di: DI) : UseCase<Void, SetShowNotificationState.ShowNotificationState>(di) {

    private val notificationRepository: NotificationsRepository by instance()

    override fun buildUseCaseCompletable(params: ShowNotificationState): Completable {
        return notificationRepository.setShowNotificationStatus(params.showId, params.notificationEnabled)
    }

    /**
     * Both fields are forwarded unchanged; the id is not checked here.
     */
    data class ShowNotificationState(val showId: String, val notificationEnabled: Boolean)
}
