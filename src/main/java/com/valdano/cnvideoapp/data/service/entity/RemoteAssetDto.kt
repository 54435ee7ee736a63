/*
 * Moshi mapping of a remote asset; only contentName is renamed, from "contentname".
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class RemoteAssetDto(
    @Json(name = "contentname") val contentName: String,
    val image: String,
    val platform: String
)
