/*
 * Moshi model of two keys, read from the JSON fields android and firetv.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class AuthKeysDto(
    @Json(name = "android")val mobile: String,
    @Json(name = "firetv")val connected: String)
