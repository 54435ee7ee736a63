/*
 * Use case that emits the global notification status as a Single, passing the repository's result
 * through unchanged.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetGlobalNotificationStatus(override val di: DI) :
    UseCase<Boolean, Unit>(di), DIAware {

    private val notificationsRepository: NotificationsRepository by instance()

    /**
     * Ignores the Unit parameter and passes on the repository's errors as they are.
     */
    override fun buildUseCaseSingle(params: Unit): Single<Boolean> {
        return notificationsRepository.getGlobalNotificationStatus()
    }

}
