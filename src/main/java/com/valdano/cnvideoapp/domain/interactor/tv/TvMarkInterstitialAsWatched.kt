package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.TvInterstitialRepository
import io.reactivex.Completable
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * TvMarkInterstitialAsWatched, is a class that marks the interstitial of a specific content as watched
 * through the [TvInterstitialRepository].
 */
class TvMarkInterstitialAsWatched(override val di: DI) : UseCase<Unit, TvMarkInterstitialAsWatched.InterstitialPost>(di),
    DIAware {

    /**
     * The repository is resolved lazily from the injected DI container, so a missing binding fails
     * only when this use case first builds its Completable.
     */
    private val interstitialRepository: TvInterstitialRepository by instance()

    /**
     * implementation of buildUseCaseCompletable
     *
     * @return returns the Completable of [TvInterstitialRepository.markInterstitial]
     */
    override fun buildUseCaseCompletable(p: InterstitialPost): Completable {
        // The repository's Completable is returned unchanged, with seriesTitleId passed through
        // even when null, so completion and errors reach the observer given to execute.
        return interstitialRepository
            .markInterstitial(p.contentType, p.contentId, p.seriesTitleId)
    }

    /**
     * class used to define the input that the interactor need to run
     *
     * @param contentType define the content type [TvInterstitial.ContentType]
     * @param contentId refers to the ID of the @param contentType that you are watching
     * @param seriesTitleId refers to the title id of the content that you are watching
     */
    data class InterstitialPost(val contentType: TvInterstitial.ContentType, val contentId: String, val seriesTitleId: String?)

}
