/*
 * Moshi mapping of a show header whose JSON keys differ from the property names; only
 * characterHeadUrl is nullable, and unwatchedCount stays a String.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class RemixShowHeaderDto(
    @Json(name = "seriestitleid") val showId: String,
    @Json(name = "category") val category: Int,
    @Json(name = "secondarycolor") val color: String,
    @Json(name = "remixcharacterhead") val characterHeadUrl: String?,
    @Json(name = "nfyvideolisturl") val videoListUrl: String,
    @Json(name = "unwatchedcount") val unwatchedCount: String
)
