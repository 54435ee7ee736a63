/*
 * Moshi maps the JSON key currenttime onto this Long field.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class ServertimeDto (
    @Json(name = "currenttime")
    val currentTime: Long
)
