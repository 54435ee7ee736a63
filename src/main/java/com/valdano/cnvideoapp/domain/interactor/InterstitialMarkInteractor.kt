/*
 * Asks the interstitial store to mark one content item, taking its type, ID and nullable series
 * title ID from a single InterstitialPost and passing them on unchanged. Success or any caught
 * exception is returned as a Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.ContentItem
import app.show.api.InterstitialStore as InterstitialRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class InterstitialMarkInteractor(override val di: DI): DIAware {

    private val interstitialRepository: InterstitialRepository by instance()

    data class InterstitialPost(val contentType: ContentItem.ContentType2, val contentId: String, val seriesTitleId: String?)

    suspend fun execute(post:InterstitialPost):Result<Unit> = try{

        interstitialRepository.markInterstitial(post.contentType, post.contentId, post.seriesTitleId)
        Result.success(Unit)
    }catch (e:CancellationException){
        throw e
    }catch (e:Exception){
        Result.failure(e)
    }
}
