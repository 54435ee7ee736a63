/*
 * Moshi mapping of an optional poster and an optional list of recommended items; both top-level
 * fields are nullable, so either may be missing from the JSON.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

class PosterRecommendedDto(
    val poster: PosterDto?,
    @Json(name = "recommends") val recommended: List<RecommendedDto>?
) {

    /**
     * The JSON key "destination" fills deeplink, and the two "tenfoot" keys fill the windowed
     * background and overlay images.
     */
    data class PosterDto(
        @Json(name = "bgimage") val bgImage: String,
        @Json(name = "topimage") val topImage: String,
        @Json(name = "destination") val deeplink: String,
        @Json(name = "tenfootbg") val windowedImageBg: String,
        @Json(name = "tenfootfg") val windowedImageOverlay: String
    )

    /**
     * superfranchise is the only nullable field, and seq is read from "sequence".
     */
    data class RecommendedDto(
        @Json(name = "deeplink") val deeplink: String,
        @Json(name = "link_image") val image: String,
        @Json(name = "alt_text") val altText: String,
        @Json(name = "user_type") val userType: String,
        val property: String,
        val superfranchise: String?,
        @Json(name = "image_type") val imageType: String,
        @Json(name = "image_version") val imageVersion: String,
        @Json(name = "sequence") val seq: Int,
        @Json(name = "type") val type: String
    )
}
