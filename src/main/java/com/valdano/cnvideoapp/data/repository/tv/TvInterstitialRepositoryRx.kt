/*
 * Adapts the suspending InterstitialStore to the RxJava TvInterstitialRepository. Each call runs
 * the store inside rxSingle or rxCompletable on subscription and maps the app.analytics types to
 * the TV domain ones.
 */
package com.valdano.cnvideoapp.data.repository.tv

import app.analytics.Content2
import app.playback.api.InterstitialStore
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.domain.repository.tv.TvInterstitialRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The RxJava TvInterstitialRepository of the TV use cases, handing on to the coroutine
 * TvInterstitialRepositoryImpl (bound as InterstitialStore), its Content2 mapped to TvInterstitial.
 */
class TvInterstitialRepositoryRx(override val di: DI) : TvInterstitialRepository, DIAware {

    private val store by instance<InterstitialStore>()

    override fun getInterstitial(): Single<TvInterstitial> = rxSingle {
        // Only editorial content is mapped. Any other content kind yields TvInterstitial.Unknown
        // instead of an error, and a missing video stays null.
        when (val content = store.getInterstitial()) {
            is Content2.Editorial -> TvInterstitial.Editorial(content.contentId, content._seriesTitleId, content.editorialBgImgUrl,
                content.buttonColor, content.buttonColorDown, content.video?.toDomainVideo(), content.isSuperEditorial,
                content.doShowAddToMix)
            else -> TvInterstitial.Unknown
        }
    }

    /**
     * The content type crosses by constant name inside the block, so an unmatched name fails the
     * Completable instead of throwing at call time.
     */
    override fun markInterstitial(contentType: TvInterstitial.ContentType, contentId: String, seriesTitleId: String?): Completable =
        rxCompletable { store.markInterstitial(Content2.ContentType2.valueOf(contentType.name), contentId, seriesTitleId) }
}
