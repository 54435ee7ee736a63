/*
 * Turns the global notification setting on or off by passing the Boolean straight to the
 * notifications repository, with no logic of its own.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetGlobalNotificationStatus(override val di: DI) :
    UseCase<Unit, Boolean>(di), DIAware {

    private val notificationsRepository: NotificationsRepository by instance()

    override fun buildUseCaseCompletable(enabled: Boolean): Completable =
        notificationsRepository.setGlobalNotificationStatus(enabled)

}
