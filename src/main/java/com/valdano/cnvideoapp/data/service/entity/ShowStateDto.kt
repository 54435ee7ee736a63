/*
 * Moshi reads the show state; notify has no @Json, so its JSON key is notify.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class ShowStateDto (

    @Json(name = "seriestitleid")
    val showId: String,

    @Json(name = "action")
    val status: String,

    val notify: Boolean
)
