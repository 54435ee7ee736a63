/*
 * Holds one playlist's video list with optional see-more, login and coming-soon entries, and wraps
 * each video with its index and its playing and watched flags.
 */
package com.valdano.cnvideoapp.domain.entities

data class RemixPlaylistVideos(
        val seriesTitleId: String?,
        val logourl: String,
        val videoList: List<RemixPlaylistVideo>,
        val seeMore: SeeMore?,
        val login: Login?,
        val comingSoon: ComingSoon?
) {
    data class RemixPlaylistVideo(val isPlaying: Boolean, val isWatched: Boolean, val index: Int, val video: Video)
    data class SeeMore(val url: String, val title: String)
    data class Login(val text: String, val allowLoginAction: Boolean)
    /**
     * Callers that omit notifcationsEnabled get false.
     */
    data class ComingSoon(val thumbnailUrl: String, val title: String, val showId: String, val notifcationsEnabled: Boolean = false)
}
