/*
 * Holds a playlist's video rows and finds a video by media id across them.
 */
package app.analytics

data class TvPlaylistVideos(
    val url: String?,
    val seriesTitleId: String?,
    val logourl: String,
    val videoRow: List<VideoRow>
) {
    fun findVideoByMediaId(mediaId: String): PlaylistVideo? {
        videoRow.forEach { row ->
            row.videoList.forEach {
                // Scans rows, then videos, in order, so with a duplicate id the earliest match
                // wins.
                if (it.video.mediaId == mediaId) return it
            }
        }
        return null
    }
}
