/*
 * TV counterpart of the interstitial contract, using TvInterstitial and its ContentType. Marking
 * completes without a value, and seriesTitleId may be null.
 */
package com.valdano.cnvideoapp.domain.repository.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import io.reactivex.Completable
import io.reactivex.Single

interface TvInterstitialRepository {

    fun getInterstitial(): Single<TvInterstitial>

    fun markInterstitial(contentType: TvInterstitial.ContentType, contentId: String, seriesTitleId: String?): Completable
}
