/*
 * Retrieves the TV interstitial from its repository as a Single; it takes no input, so callers
 * pass Unit.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.TvInterstitialRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvGetInterstitial(override val di: DI) : UseCase<TvInterstitial, Unit>(di), DIAware {

    /**
     * Kodein resolves this lazily on first access, so a missing binding fails only when the use
     * case first builds its Single.
     */
    private val interstitialRepository: TvInterstitialRepository by instance()

    override fun buildUseCaseSingle(params: Unit): Single<TvInterstitial> {
        return interstitialRepository.getInterstitial()
    }
}
