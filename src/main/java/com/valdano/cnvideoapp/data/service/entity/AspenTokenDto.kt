/*
 * Moshi model of an auth response holding two tokens, each with a lifetime, nested under an auth
 * object.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class AspenTokenDto(val auth: AspenTokenAuthDto) {
    data class AspenTokenAuthDto(
        @Json(name = "ngtv_token") val aspenToken: String,
        @Json(name = "token_ttl") val aspenTokenTtl: String,
        val turner: TurnerTokenDto
    )

    data class TurnerTokenDto(
        @Json(name = "token") val turnerToken: String,
        @Json(name = "ttl") val turnerTokeTtl: Long
    )
}
