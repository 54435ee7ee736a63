/*
 * Loads a video playlist and starts playback. Optional cache clears run first, then the playlist
 * is fetched by URL and series title, then a starting media id is chosen and passed to play.
 * Exceptions other than cancellation become a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import app.playback.api.PlaybackController as VideoPlaylistRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.analytics.TvPlaylistVideos
import app.analytics.VideoRow

internal class VideoPlaylistInteractor(
    override val di: DI
) : DIAware {
    private val videoPlaylistRepository: VideoPlaylistRepository by instance()

    suspend fun execute(
        params: GetVideoPlaylistParams
    ): Result<TvPlaylistVideos?> {
        return try {
            // clearAll takes priority over clearNfy, so when both are true only clearAll runs.
            when {
                params.clearAll -> videoPlaylistRepository.clearAll()
                params.clearNfy -> videoPlaylistRepository.clearNfy()
            }

            val videoPlaylist = videoPlaylistRepository.get(
                params.videoListUrl,
                params.seriesTitleId,
                params.likedChanged
            )

            val currentMediaId = autoFindVideo(
                videoPlaylist,
                params.autoFind
            )

            Result.success(
                videoPlaylistRepository.play(currentMediaId)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Picks the media id to start with; any lookup failure yields null.
    private fun autoFindVideo(playlist: TvPlaylistVideos?, autoFind: AutoFind?): String? {
        return runCatching {
            when {
                autoFind == null -> null
                // A non-blank explicit mediaId is used as is, ahead of any collection lookup.
                !autoFind.mediaId.isNullOrBlank() -> autoFind.mediaId
                autoFind.collection != null -> {
                    // With collection 3, the first Show row whose seasonId is 3 supplies its last
                    // video's mediaId.
                    findSeason(playlist!!, autoFind.collection).lastEpisodeId()
                }
                else -> {
                    // Without a collection, the last video of the first row is used, whatever kind
                    // of row it is.
                    playlist!!.videoRow.first().lastEpisodeId()
                }
            }
        }.getOrNull()
    }

    private fun findSeason(playlist: TvPlaylistVideos, i: Int): VideoRow {
        return playlist.videoRow
            .filterIsInstance<VideoRow.Show>()
            .first { it.seasonId == i }
    }

    /**
     * Throws on an empty videoList, and the caller's runCatching turns that into null.
     */
    private fun VideoRow.lastEpisodeId(): String? = videoList.last().video.mediaId

    data class GetVideoPlaylistParams(
        val videoListUrl: String?,
        val seriesTitleId: String?,
        val clearAll: Boolean,
        val clearNfy: Boolean,
        val autoFind: AutoFind?,
        val likedChanged: Boolean = false
    )

    /**
     * In autoFindVideo, mediaId takes precedence over collection.
     */
    data class AutoFind(
        val collection: Int?,
        val mediaId: String?
    )
}
