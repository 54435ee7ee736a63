/*
 * Models analytics content items as a closed set of kinds. Each item carries a type tag, content
 * and series ids, and a mutable viewed flag that starts false.
 */
package app.analytics

import app.model.Video

sealed class Content2(
    val contentType: ContentType2,
    val contentId: String,
    val seriesTitleId: String,
    var isViewed: Boolean = false
) {
    enum class ContentType2(val t: String) {
        SUPER_EDITORIAL("superEditorial"), EDITORIAL("editorial"), UNKOWN("unknown");
    }

    /**
     * Always passes EDITORIAL as contentType, even when isSuperEditorial is true, so only that
     * flag tells the two apart.
     */
    data class Editorial(
        private val _contentId: String, val _seriesTitleId: String,
        val editorialBgImgUrl: String,
        val buttonColor: Int, val buttonColorDown: Int,
        val video: Video?,
        val isSuperEditorial: Boolean, //false means its normal editorial content
        val doShowAddToMix: Boolean
    ) : Content2(ContentType2.EDITORIAL, _contentId, _seriesTitleId, false)

    /**
     * A single shared instance with empty ids, so setting its isViewed affects every use of it.
     */
    object UnknownContent : Content2(ContentType2.UNKOWN, "", "", false)
}
