/*
 * Immutable model pairing an optional poster, which holds bleed and windowed image pairs and a
 * deeplink, with an optional list of recommended items.
 */
package com.valdano.cnvideoapp.domain.entities

data class PosterRecommended
    (
    val poster: Poster?,
    val recommendedList: List<Recommended>?
) {
    data class Poster(
        val bleed: PosterItem,
        val windowed: PosterItem,
        val deeplink: String
    ) {
        data class PosterItem(
            val bgImgUrl: String,
            val topImgUrl: String,
        )
    }

    data class Recommended(
        val imgUrl: String,
        val deeplink: String,
        val analytics_adobe: String,
        val spanCount: SpanCount,
        val slot: String,
        val showName: String,
        val superFranchise: String,
        val gameAssets: GameAssets? = null
    ) {
        data class SpanCount(
            val count: Int
        )
        /**
         * Derived on each read, so it tracks gameAssets: an item built without game assets is not
         * a game banner.
         */
        val isGameBanner: Boolean get() = gameAssets != null
    }
}
