/*
 * Holds interstitial content and series IDs, an image URL, button colors, a mix flag, an editorial
 * type and an optional video.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.squareup.moshi.Json
import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class TvInterstitialDto(
    @Json(name = "contentid")
    val contentId: String,
    @Json(name = "contenttype")
    val contentType: String,
    @Json(name = "seriestitleid")
    val seriestitleId: String,
    @Json(name = "tv_image_srcurl")
    val img1Url: String?,
    @Json(name = "button_color")
    val buttomColor: String?,
    @Json(name = "button_color_tap")
    val buttomColorDown: String?,
    @Json(name = "showAddToMixEditorial")
    val showAddToMix: Boolean?,
    @Json(name = "editorialType")
    val editorialType: String?,
    val video: VideoDto?
)
