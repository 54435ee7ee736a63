/*
 * Retrieves visit information from the injected user store and returns it as a Result, the same
 * wrapping the other user-store interactors use.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import app.model.VisitInfomation as VisitInfo
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetVisitInfoInteractor(
    override val di: DI
) : DIAware {

    /**
     * Resolved from di by type at first access, not in the constructor.
     */
    private val userRepository: UserRepository by instance()

    suspend fun execute(): Result<VisitInfo> {
        return try {
            val response: VisitInfo = userRepository.getVisitInfo()
            Result.success(response)
        } catch (cause: CancellationException) {
            // Cancellation is passed on instead of being wrapped as a failure
            throw cause
        } catch (cause: Exception) {
            Result.failure(cause)
        }
    }
}
