/*
 * Moshi fills this class from a video's JSON object, mapping lowercase server keys such as
 * seriestitleid, bannertext and freewheelid to Kotlin names like showId, label and adAssetId.
 * Fields without @Json, such as title, duration, type and watched, use their own names as keys.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

/**
 * Non-nullable fields have no defaults, so the JSON must supply them. Nullable ones, such as
 * showId, thumbnailUrl and watched, may be null. Season, episode and publish-time millisecond
 * values are held as strings, not numbers.
 */
data class VideoDto (
    @Json(name = "id")
    val id: String,

    @Json(name = "seriestitleid")
    val showId: String?,

    @Json(name = "seriesname")
    val seriesName: String,

    @Json(name = "category")
    val category: Int,

    @Json(name = "mediaid")
    val mediaId: String,

    @Json(name = "bannertext")
    val label: String,

    @Json(name = "thumbnailurl")
    val thumbnailUrl: String?,

    val title: String,

    val duration: Double,

    @Json(name = "titleid")
    val titleId: String,

    val type: String,

    @Json(name = "slateid")
    val slateId: String?,

    @Json(name = "freewheelid")
    val adAssetId: String,

    @Json(name = "seasonnumber")
    val seasonNumber: String?,

    @Json(name = "seasonitemnumber")
    val episodeNumber: String?,

    @Json(name = "authtype")
    val authType: String,

    @Json(name = "tvratingcode")
    val rating: String?,

    @Json(name = "pubdate")
    val pubDate: String?,

    @Json(name = "pubdateasmilliseconds")
    val pubDateMiliSeconds: String?,

    @Json(name = "originalseriesname")
    val originalSeriesName: String?,

    val watched: Boolean?,

    @Json(name = "contentid")
    val contentId: String?,

    @Json(name = "headerImage")
    val headerImage: String?,

    @Json(name = "headerTitle")
    val headerTitle: String?
)
