/*
 * Moshi mapping of a show's video list: a logo, the videos, and optional see-more, episode-status
 * and coming-soon blocks typed by the nested classes.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

class NfyShowVideosDto(
    @Json(name = "nfyshowlogo") val logo: String?,
    val videos: List<VideoDto>,
    @Json(name = "seemore") val seeMore: SeeMoreDto?,
    @Json(name = "episodesstatus") val login: LoginDto?,
    @Json(name = "comingsoon") val comingSoon: ComingSoonDto?
) {

    data class SeeMoreDto(val deeplink: String, val title: String)

    data class LoginDto(
        val text: String,
        @Json(name = "islogin") val isLogin: Boolean
    )

    data class ComingSoonDto(
        val label: String,
        val thumbnailurl: String,
        val showid: String
    )
}
