/*
 * Describes one interstitial item as Moshi decodes it, with each @Json annotation mapping a
 * service key, such as contentid or image_1_srcurl, onto a Kotlin property name. Only contentId,
 * contentType and seriestitleId are non-null, so a payload may leave any other field out.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class InterstitialDto(
    @Json(name = "contentid")
    val contentId: String,
    @Json(name = "contenttype")
    val contentType: String,
    @Json(name = "image_1_srcurl")
    val img1Url: String?,
    @Json(name = "image_2_srcurl")
    val img2Url: String?,
    @Json(name = "logo")
    val logoUrl: String?,
    val video: VideoDto?,
    @Json(name = "joke_question")
    val jokeQuestion: String?,
    @Json(name = "joke_answer")
    val jokeAnswer: String?,
    @Json(name = "image_url")
    val imgUrl: String?,
    @Json(name = "super_editorial_joke")
    val isSuperEditorialJoke: Boolean?,
    @Json(name = "bgcolor")
    val bgColor: String?,
    @Json(name = "addToFavorite")
    val showList: List<InterstitialShowDto>?,
    @Json(name = "seriestitleid")
    val seriestitleId: String,
    @Json(name = "reminder_text")
    val reminderText: String?,
    @Json(name = "text_color")
    val reminderTextColor: String?,
    @Json(name = "button_color")
    val buttomColor: String?,
    @Json(name = "button_color_tap")
    val buttomColorDown: String?,
    @Json(name = "showAddToMixEditorial")
    val showAddToMix: Boolean?
) {
    /**
     * One entry of the addToFavorite list. The availableepisodes count is kept as a String, so
     * callers must parse it before doing arithmetic.
     */
    data class InterstitialShowDto(
        @Json(name = "seriestitleid")
        val seriesTitleId: String,
        val title: String,
        @Json(name = "characterhead")
        val characterHeadUrl: String,
        @Json(name = "remixcharacterhead")
        val remixCharacterHeadUrl: String?,
        @Json(name = "availableepisodes")
        val episodeCount: String
    )
}
