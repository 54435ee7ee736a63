/*
 * Models TV interstitial items as a sealed hierarchy whose base carries a content type, the ids,
 * and a mutable isViewed flag that starts false.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Video

sealed class TvInterstitial(
    val contentType: ContentType,
    val contentId: String,
    val seriesTitleId: String,
    var isViewed: Boolean = false,
) {

    /**
     * Always reports ContentType.EDITORIAL; whether it is super-editorial is held only in
     * isSuperEditorial.
     */
    data class Editorial(
        private val _contentId: String,
        val _seriesTitleId: String,
        val editorialBgImgUrl: String,
        val buttonColor: Int,
        val buttonColorDown: Int,
        val video: Video?,
        val isSuperEditorial: Boolean,
        val doShowAddToMix: Boolean,
    ) : TvInterstitial(ContentType.EDITORIAL, _contentId, _seriesTitleId)

    /**
     * Singleton with empty ids, so its isViewed flag is shared everywhere.
     */
    object Unknown : TvInterstitial(ContentType.UNKOWN, "", "")

    enum class ContentType(val t: String) {
        SUPER_EDITORIAL("superEditorial"),
        EDITORIAL("editorial"),
        UNKOWN("unknown")
    }

}
