/*
 * Runs config initialization and then the server time delta setup as one Completable, with a
 * suspend path through ConfigInitInteractor.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class ConfigInitialize(override val di: DI) : UseCase<Unit, Unit>(di), DIAware {

    private val configRepository by instance<ConfigRepository>()

    /** The coroutine form, as the phone start calls it. */
    suspend fun execute() = ConfigInitInteractor(di).execute()

    override fun buildUseCaseCompletable(params: Unit): Completable {
        // Defer runs each repository call only at subscription, and andThen starts the delta step
        // only after initialize completes, so an initialize error skips it.
        return Completable.defer { configRepository.initialize() }
            .andThen(Completable.defer { configRepository.setServertimeDelta() })
    }
}
