/*
 * Chooses which shows repository call to make from the message type and returns its Completable.
 * Callers pass a Params holding the show and whether the indicator or the full message was viewed.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Use case to mark an in-app message, or its indicator, as viewed for a show
 */
class SetInAppMessageStatus(override val di: DI) :
    UseCase<Unit, SetInAppMessageStatus.Params>(di), DIAware {

    private val showsRepository: ShowsRepository by instance()

    override fun buildUseCaseCompletable(params: Params): Completable {
        // The when covers every value of the enum, so adding a new type fails to compile until it
        // gets its own branch here.
        return when (params.type) {
            InAppMessageType.INDICATOR -> showsRepository.setInAppMessageIndicatorViewed(params.show)
            InAppMessageType.MESSAGE -> showsRepository.setInAppMessageViewed(params.show)
        }
    }

    data class Params(val show: Show, val type: InAppMessageType)

    enum class InAppMessageType {
        INDICATOR, MESSAGE
    }
}
