package app.playback.api

import app.analytics.Content2

/**
 * Kotlin form of InterstitialStore.java (whose Continuation methods Kotlin implementers cannot
 * override as suspend). Each method suspends.
 */
interface InterstitialStore {

    suspend fun getInterstitial(): Content2

    suspend fun markInterstitial(type: Content2.ContentType2, showId: String?, relativeVideoId: String?)
}
