/*
 * Exposes the user in two forms: buildUseCaseSingle hands back the repository's user Single
 * unchanged, while execute is a suspend function that delegates to GetUserInteractor built on the
 * same di.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetUser(override val di: DI) : UseCase<User, Unit>(di), DIAware {

    private val userRepository by instance<UserRepository>()

    /** The coroutine form, as the phone start calls it. */
    suspend fun execute() = GetUserInteractor(di).execute()

    override fun buildUseCaseSingle(params: Unit): Single<User> {
        return userRepository.user
    }

}
