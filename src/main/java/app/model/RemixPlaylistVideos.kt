/*
 * Holds one playlist view as plain values: a logo, videos each tagged with playing and watched
 * flags and an index, and optional see-more, login and coming-soon entries.
 */
package app.model

data class RemixPlaylistVideos(
    val seriesTitleId: String?,
    val logourl: String,
    val videoList: List<RemixPlaylistVideo>,
    val seeMore: SeeMore?,
    val login: Login?,
    val comingSoon: ComingSoon?,
) {
    data class RemixPlaylistVideo(
        val isPlaying: Boolean,
        val isWatched: Boolean,
        val index: Int,
        val video: Video,
    )

    data class Login(
        val text: String,
        val allowLoginAction: Boolean,
    )

    data class ComingSoon(
        val thumbnailUrl: String,
        val title: String,
        val showId: String,
        val notifcationsEnabled: Boolean = false,
    )

    data class SeeMore(
        val url: String,
        val title: String,
    )
}
