/*
 * Models a poster plus a list of recommended items, both nullable, as immutable data classes. The
 * poster holds two image pairs ("bleed" and "windowed") and one deeplink. Each recommended item
 * carries an image, a deeplink, an analytics string, a span count, a slot, names and optional game
 * assets. Every class overrides toString with its own label, so logs read "PosterRecommended" and
 * "Recommended" rather than the class names.
 */
package app.model

data class PosterRecommendation(
    val poster: Poster?,
    val recommendedList: List<RecommendedItem2>?
) {
    /**
     * Null poster or list prints as "null"; a list prints each item through
     * RecommendedItem2.toString.
     */
    override fun toString(): String {
        return "PosterRecommended(" +
            "poster=$poster," +
            " recommendedList=$recommendedList" +
            ")"
    }

    data class Poster(
        val bleed: PosterItem,
        val windowed: PosterItem,
        val deeplink: String) {
        override fun toString(): String {
            return "Poster(" +
                "bleed=$bleed," +
                " windowed=$windowed," +
                " deeplink=$deeplink" +
                ")"
        }

        data class PosterItem(
            val bgImgUrl: String,
            val topImgUrl: String
        ) {
            override fun toString(): String {
                return "PosterItem(bgImgUrl=$bgImgUrl, topImgUrl=$topImgUrl)"
            }
        }
    }

    data class RecommendedItem2(
        val imgUrl: String,
        val deeplink: String,
        val analytics_adobe: String,
        val spanCount: SpanCount,
        val slot: String,
        val showName: String,
        val superFranchise : String,
        val gameAssets: GameAssets? = null
    ) {
        /**
         * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
         * copy parameters and toString. It is fixed at construction: copy(gameAssets = x) builds a
         * new instance and recomputes it.
         */
        val isGameBanner = gameAssets != null

        override fun toString(): String {
            return "Recommended(" +
                "imgUrl=$imgUrl," +
                " deeplink=$deeplink," +
                " analytics_adobe=$analytics_adobe," +
                " spanCount=$spanCount," +
                " slot=$slot," +
                " showName=$showName, superFranchise=$superFranchise, gameAssets=$gameAssets" +
                ")"
        }

        /**
         * Any Int is accepted; the code applies no range check, so zero or negative counts pass
         * through unchanged.
         */
        data class SpanCount(val count : Int) {
            override fun toString(): String {
                return "SpanCount(count=$count)"
            }
        }
    }
}
