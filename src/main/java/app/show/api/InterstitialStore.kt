package app.show.api

import app.model.ContentItem

interface InterstitialStore {
    suspend fun getInterstitial(): ContentItem

    /**
     * Suspends, and its Unit result tells callers only whether it completed or failed.
     */
    suspend fun markInterstitial(contentType: ContentItem.ContentType2, contentId: String?, seriesTitleId: String?)
}
