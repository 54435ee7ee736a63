/*
 * Passes a provider selection string to the auth manager and exposes its callback result as a
 * Single of String.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetSelectedProvider(override val di: DI) : UseCase<String, String>(di),
    DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseSingle(params: String): Single<String> {
        // Each subscription calls didSelectProvider anew, and fold routes the callback's success
        // value or error to the emitter.
        return Single.create { emitter ->
            authManager.didSelectProvider(params) { result -> result.fold({ emitter.onSuccess(it) }, { emitter.onError(it) }) }
        }
    }
}
