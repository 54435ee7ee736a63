/*
 * Models the kinds of interstitial content as a closed hierarchy. Each subtype fixes its
 * ContentType, passes its id fields to the shared base and adds the data its kind needs. The
 * constructor is private, so only the nested subtypes can extend it, and a when over Interstitial
 * can cover every case.
 */
package com.valdano.cnvideoapp.domain.entities

/**
 * isViewed is mutable and sits outside every data class constructor, so it is left out of equals,
 * hashCode and copy; a copy starts again at false.
 */
sealed class Interstitial private constructor(
    val contentType: ContentType,
    val contentId: String,
    val seriesTitleId: String,
    var isViewed: Boolean = false
) {

    /**
     * t holds the string code paired with each constant.
     */
    enum class ContentType (val t : String) {
        SUPER_EDITORIAL("superEditorial"),
        EDITORIAL("newShow"),
        REMINDER("reminder"),
        JOKE_FAVORITE("fallback"),
        JOKE("joke"),
        FAVORITE("favorite"),
        ADD_TO_MIX("addToMix"),
        UNKOWN("unknown"),
        RATING_SLATE("rating")
    }

    /**
     * These are singletons, so setting isViewed on one changes it for every reference.
     */
    object Unknown : Interstitial(ContentType.UNKOWN, "", "")
    object RatingSlate : Interstitial(ContentType.RATING_SLATE, "", "")

    data class AddToYourMix (
        private val _contentId: String,
        val bgImgUrl: String,
        val characterImgUrl: String,
        val remixCharacterHeadUrl: String,
        val _seriesTitleId: String,
        val showName: String
    ) : Interstitial(ContentType.JOKE_FAVORITE, _contentId, _seriesTitleId)

    data class Favorite (
        private val _contentId: String,
        val interstitialShowList: List<InterstitialShow>
    ) : Interstitial(
        ContentType.FAVORITE,
        _contentId,
        ""
    )

    data class Joke (
        private val _contentId: String,
        val jokeQuestion: String,
        val jokeAnswer: String,
        val imgUrl: String,
        val bgColor: Int
    ) : Interstitial(ContentType.JOKE, _contentId, "")

    data class Reminder (
        private val _contentId: String,
        val _seriesTitleId: String,
        val reminderText: String,
        val imgUrl: String,
        val logoUrl: String,
        val textColor: Int,
        val buttonColor: Int,
        val buttonColorDown: Int
    ) : Interstitial(ContentType.REMINDER, _contentId, _seriesTitleId)

    data class Editorial (
        private val _contentId: String,
        val _seriesTitleId: String,
        val editorialBgImgUrl: String,
        val favoriteBgImgUrl : String,
        val logoUrl: String,
        val buttonColor: Int,
        val buttonColorDown: Int,
        val video: Video?,
        val isSuperEditorial: Boolean,
        val doShowAddToMix: Boolean
    ) : Interstitial(ContentType.EDITORIAL, _contentId, _seriesTitleId)

    /**
     * Not an Interstitial itself; it describes one show entry inside
     * Favorite.interstitialShowList.
     */
    data class InterstitialShow (
        val seriesTitleId: String,
        val title: String,
        val characterHeadUrl: String,
        val remixCharacterHeadUrl: String,
        val episodeCount: Int
    )
}
