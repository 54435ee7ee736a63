/*
 * Pauses the auth manager's free preview check when given true and resumes it when given false,
 * all as a Completable.
 */
package com.valdano.cnvideoapp.domain.interactor.auth

import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class PauseResumeFreePreviewCheck(override val di: DI) : UseCase<Unit, Boolean>(di),
    DIAware {

    private val authManager: AuthManager by instance()

    override fun buildUseCaseCompletable(doPause: Boolean): Completable {
        // fromCallable defers the manager call until subscription, and an exception it throws
        // becomes the Completable's error.
        return Completable
            .fromCallable {
                if (doPause) {
                    authManager.pauseFreePreviewCheck()
                } else {
                    authManager.resumeFreePreviewCheck()
                }
            }
    }
}
