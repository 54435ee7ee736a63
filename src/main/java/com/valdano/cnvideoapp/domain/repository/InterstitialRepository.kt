package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.Interstitial
import io.reactivex.Completable
import io.reactivex.Single

interface InterstitialRepository {

    /**
     * The Single may emit null, so callers must handle a null interstitial.
     */
    fun getInterstitial(): Single<Interstitial?>

    fun markInterstitial(contentType: Interstitial.ContentType, contentId: String, seriesTitleId: String): Completable
}
