/*
 * Use case that emits the current Interstitial as a Single, read directly from
 * InterstitialRepository with no mapping or added error handling.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Interstitial
import com.valdano.cnvideoapp.domain.repository.InterstitialRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetInterstitial(override val di: DI) : UseCase<Interstitial, Unit>(di), DIAware {

    private val interstitialRepository: InterstitialRepository by instance()

    /**
     * The Unit parameter carries no input; subscription and scheduling are left to the UseCase
     * base class.
     */
    override fun buildUseCaseSingle(params: Unit): Single<Interstitial> {
        return interstitialRepository.getInterstitial()
    }

}
