/*
 * Describes a titled, positioned group of videos with nullable binge flags and optional binge
 * styling, and the Json annotations map the Kotlin names to the payload's lowercase keys.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.squareup.moshi.Json
import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class Group(
    val grouptitle: String,
    val position: Int,
    val isMultiProperty: Boolean,
    val videos: List<VideoDto>,
    @Json(name = "isbinge")
    val isBingeShow: Boolean?,
    @Json(name = "isfeaturedbinge")
    val isFeaturedBingeShow: Boolean?,
    @Json(name = "binge")
    val binge: TVBingeDto?,
) {
    /**
     * All four styling fields are non-null, so a present binge object must carry every key.
     */
    data class TVBingeDto(
        @Json(name = "logo")
        val showImgUrl: String,
        @Json(name = "animated_bg_image")
        val animatedBackgroundImage: String,
        @Json(name = "secondarycolor")
        val bgColor: String,
        @Json(name = "characterhead")
        val characterUrl: String
    )
}
