/*
 * Groups a playlist's video rows with its url, series id and logo url.
 */
package com.valdano.cnvideoapp.domain.entities.tv

data class TvPlaylistVideos(
    val url: String?,
    val seriesTitleId: String?,
    val logourl: String,
    val videoRow: List<TvPlaylistVideoListRow>
) {

    /**
     * Returns the first match in row order, or null; later duplicates are never reached.
     */
    fun findVideoByMediaId(mediaId: String): PlaylistVideo? {

        videoRow.forEach { list ->
            list.videoList.forEach { video ->
                if (video.video.mediaId == mediaId)
                    return video
            }
        }

        return null
    }

}
