/*
 * Loads a TV playlist from the injected repository, optionally clearing stored playlist state
 * first, then picks a video id to start with and passes it to the repository's play call, whose
 * result the returned Single emits. Selection happens in autoFindVideo, which relies on findSeason
 * and lastEpisodeId.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideoListRow
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository

import io.reactivex.Single

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetVideoPlaylist(override val di: DI) :
    UseCase<TvPlaylistVideos, GetVideoPlaylist.GetVideoPlaylistParams>(di), DIAware {

    data class GetVideoPlaylistParams(
        val videoListUrl: String?,
        val seriesTitleId: String?,
        val clearAll: Boolean,
        val clearNfy: Boolean,
        val autoFind: AutoFind?,
        val likedChanged: Boolean = false
    )

    data class AutoFind(
        val collection: Int?,
        val mediaId: String?
    )

    private val videoPlaylistRepository: VideoPlaylistRepository by instance()

    override fun buildUseCaseSingle(p: GetVideoPlaylistParams): Single<TvPlaylistVideos> {
        /**
         * The clear calls run as soon as buildUseCaseSingle is invoked, not when the Single is
         * subscribed; clearAll takes precedence, and clearNfy runs only when clearAll is false.
         */
        if (p.clearAll) videoPlaylistRepository.clearAll()
        else if (p.clearNfy) videoPlaylistRepository.clearNfy()

        /**
         * flatMap runs the selection only after get succeeds, so a failing get skips play
         * entirely.
         */
        return videoPlaylistRepository.get(p.videoListUrl, p.seriesTitleId, p.likedChanged)
            .flatMap { videos -> videoPlaylistRepository.play(autoFindVideo(videos, p.autoFind)) }
    }

    // Explicit media id first, then the last episode of the requested season, else of the first row; null on failure.
    private fun autoFindVideo(videos: TvPlaylistVideos, find: AutoFind?): String? = runCatching {
        when {
            find == null -> null
            // A blank mediaId such as "" falls through to the collection rule.
            !find.mediaId.isNullOrBlank() -> find.mediaId
            // For collection = 2, this takes the Show row whose seasonId is 2 and returns its last
            // video's mediaId.
            find.collection != null -> lastEpisodeId(findSeason(videos, find.collection))
            else -> lastEpisodeId(videos.videoRow.first())
        }
    }.getOrNull()

    private fun findSeason(videos: TvPlaylistVideos, collection: Int): TvPlaylistVideoListRow {
        // Only Show rows are considered; if none match, first throws, and runCatching turns that
        // into null.
        return videos.videoRow.first {
            it is TvPlaylistVideoListRow.Show && it.seasonId == collection
        }
    }

    /**
     * last() throws on an empty videoList, which also yields null from autoFindVideo.
     */
    private fun lastEpisodeId(row: TvPlaylistVideoListRow) = row.videoList.last().video.mediaId
}
