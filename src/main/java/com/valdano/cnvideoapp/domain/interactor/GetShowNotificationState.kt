/*
 * Reports whether notifications are on for one show, given its id string, as a Single Boolean read
 * from the injected notifications repository.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.instance

class GetShowNotificationState(override val di: DI) : UseCase<Boolean, String>(di) {
    private val notificationRepository: NotificationsRepository by instance()

    override fun buildUseCaseSingle(params: String): Single<Boolean> {
        return notificationRepository.getShowNotificationStatus(params)
    }
}
