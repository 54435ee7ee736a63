/*
 * Models the kinds of slate content as a closed set of subclasses. Each subclass fixes its own
 * ContentType2 tag and passes its id and series title to the base constructor, which stores them
 * as contentType, contentId and seriesTitleId. isViewed is the only mutable shared field and
 * always starts false. In the data classes, equals and hashCode use only their own constructor
 * parameters, so isViewed and contentType never affect equality.
 */
package app.model

/**
 * Base class for content items.
 */
sealed class ContentItem(val contentType: ContentType2, val contentId: String, val seriesTitleId : String, var isViewed: Boolean = false) {

    /**
     * Enumerated list of ContentItem types.
     */
    enum class ContentType2(val t: String) {
        SUPER_EDITORIAL("superEditorial"),
        /**
         * Editorial always passes this tag, whatever its isSuperEditorial value, so super status
         * has to be read from that flag.
         */
        EDITORIAL("newShow"),
        REMINDER("reminder"),
        /**
         * AddToYourMix passes this tag, so its contentType is JOKE_FAVORITE and its t value is
         * "fallback".
         */
        JOKE_FAVORITE("fallback"),
        /**
         * Joke passes an empty seriesTitleId to the base, so it carries no series link.
         */
        JOKE("joke"),
        /**
         * Favorite also passes an empty seriesTitleId; the series ids it holds are in each
         * InterstitialShow of its list.
         */
        FAVORITE("favorite"),
        ADD_TO_MIX("addToMix"),
        /**
         * Unknown is a singleton with empty id and series title, so its isViewed var is one value
         * shared by every use.
         */
        UNKOWN("unknown"),
        /**
         * RatingSlate is likewise a singleton with empty strings, and every reference shares its
         * single isViewed flag.
         */
        RATING_SLATE("rating")
    }

    /**
     * Editorial Slate ContentItem
     */
    data class Editorial(private val _contentId: String,
                         val _seriesTitleId: String,
                         val editorialBgImgUrl: String,
                         val favoriteBgImgUrl: String,
                         val logoUrl: String,
                         val buttonColor: Int,
                         val buttonColorDown: Int,
                         val video: Video?,
                         val isSuperEditorial: Boolean,
                         val doShowAddToMix: Boolean) :
            ContentItem(ContentType2.EDITORIAL, _contentId, _seriesTitleId, false)

    /**
     * Add to Your Mix Slate ContentItem
     */
    data class AddToYourMix(private val _contentId: String,
                            val bgImgUrl: String,
                            val characterImgUrl: String,
                            val remixCharacterHeadUrl: String,
                            val _seriesTitleId: String,
                            val showName: String) :
            ContentItem(ContentType2.JOKE_FAVORITE, _contentId, _seriesTitleId, false)

    /**
     * Joke Slate ContentItem
     */
    data class Joke(private val _contentId: String,
                    val jokeQuestion: String,
                    val jokeAnswer: String,
                    val imgUrl: String,
                    val bgColor: Int) :
            ContentItem(ContentType2.JOKE, _contentId, "", false)

    /**
     * Reminder Slate ContentItem
     */
    data class Reminder(private val _contentId: String,
                        val _seriesTitleId: String,
                        val reminderText: String,
                        val imgUrl: String,
                        val logoUrl: String,
                        val textColor: Int,
                        val buttonColor: Int,
                        val buttonColorDown: Int) :
            ContentItem(ContentType2.REMINDER, _contentId, _seriesTitleId, false)

    /**
     * Rating Slate ContentItem
     */
    object RatingSlate : ContentItem(ContentType2.RATING_SLATE, "", "", false)

    /**
     * Favorite ContentItem holding a list of interstitial shows.
     */
    data class Favorite(private val _contentId: String,
                        val interstitialShowList: List<InterstitialShow>) :
            ContentItem(ContentType2.FAVORITE, _contentId, "", false)

    /**
     * Model class for a show listed in a Favorite ContentItem.
     */
    data class InterstitialShow(val seriesTitleId: String,
                                val title: String,
                                val characterHeadUrl: String,
                                val remixCharacterHeadUrl: String,
                                val episodeCount: Int)

    /**
     * Unknown ContentItem.
     */
    object Unknown : ContentItem(ContentType2.UNKOWN, "", "", false)
}
