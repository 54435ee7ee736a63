/*
 * Contract for fetching an Interstitial and marking content against it; marking yields no value.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Interstitial
import io.reactivex.Completable
import io.reactivex.Single

interface InterstitialRepository {

    fun getInterstitial(): Single<Interstitial>

    /**
     * seriesTitleId may be null, but contentId may not.
     */
    fun markInterstitial(contentType: Interstitial.ContentType, contentId: String, seriesTitleId: String?): Completable
}
