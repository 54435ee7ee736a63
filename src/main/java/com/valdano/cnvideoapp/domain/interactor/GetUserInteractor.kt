/*
 * Loads the current user from the injected user store and returns a Result holding either the user
 * or the Exception the store threw.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import app.model.User
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetUserInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()

    suspend fun execute(): Result<User> {
        return try {
            val response: User = userRepository.getUser()
            Result.success(response)
        } catch (cause: CancellationException) {
            // Cancellation is passed on instead of being wrapped as a failure
            throw cause
        } catch (cause: Exception) {
            // Throwables that are not Exceptions, such as Errors, bypass both clauses and reach
            // the caller.
            Result.failure(cause)
        }
    }
}
