/*
 * Marks an interstitial as watched. The content type, content id and optional series title id
 * travel together in one parameter object, and all three go unchanged to the interstitial
 * repository, whose Completable is returned.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Interstitial
import com.valdano.cnvideoapp.domain.repository.InterstitialRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class MarkInterstitialAsWatched(override val di: DI) :
    UseCase<Unit, MarkInterstitialAsWatched.InterstitialPost>(di), DIAware {

    /**
     * seriesTitleId may be null and is passed on as it is.
     */
    data class InterstitialPost(
        val contentType: Interstitial.ContentType,
        val contentId: String,
        val seriesTitleId: String?
    )

    private val interstitialRepository: InterstitialRepository by instance()

    override fun buildUseCaseCompletable(p: InterstitialPost): Completable =
        interstitialRepository.markInterstitial(p.contentType, p.contentId, p.seriesTitleId)
}
