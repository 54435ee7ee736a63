/*
 * Fills the placeholders in an interstitial template string with identifiers of the content and
 * its show.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial

private fun String.addInterstitialParams(contentType: TvInterstitial.ContentType, contentId: String, seriesTitleId: String): String {
    // Each replace swaps every occurrence of its literal placeholder, so repeated placeholders are
    // all filled and unknown ones remain.
    return this
        .replace("\${CONTENTID}", contentId)
        .replace("\${CONTENTTYPE}", "superEditorial")
        .replace("\${SHOW_ID}", seriesTitleId)
}
