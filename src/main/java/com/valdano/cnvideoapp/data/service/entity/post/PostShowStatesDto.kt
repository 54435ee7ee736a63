/*
 * Moshi payload of a user's per-show state, where showId serializes as seriesTitleId and option
 * defaults to 2.
 */
package com.valdano.cnvideoapp.data.service.entity.post

import com.squareup.moshi.Json

data class PostShowStatesDto(
    val uuid: String,
    val action: String,
    val userId: String,
    @Json(name = "seriesTitleId") val showId: String,
    val titleId: String,
    val notify: Boolean,
    val option: Int = 2
)
