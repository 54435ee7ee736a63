/*
 * Fetches the liked shows and reduces them to a key of their ids. The key decides which stored
 * playlist state is dropped before the repository is asked for the playlist. The params carry a
 * list url and series id through to the repository, plus two flags that force clearing.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetNfYPlaylist(override val di: DI) : UseCase<RemixPlaylistVideos, GetNfYPlaylist.GetNfyPlaylistParams>(di), DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()
    private val showsRepository: ShowsRepository by instance()

    /**
     * Both the url and the series id may be null; they are passed on as given.
     */
    data class GetNfyPlaylistParams(
        val videoListUrl: String?,
        val seriesTitleId: String?,
        val clearAll: Boolean,
        val clearNfy: Boolean
    )

    override fun buildUseCaseSingle(p: GetNfyPlaylistParams): Single<RemixPlaylistVideos> {
        // Sorting makes the key independent of list order: ids 3 then 1 give "1,3".
        return showsRepository.getLikedShows()
            // Sorted, comma-separated ids of the liked shows
            .map { list -> list.sortedBy { it.id }.map { it.id }.joinToString(",") }
            .flatMap { likedShowIds ->
                if (p.clearAll || remixNfyPlaylistRepository.hasLikedShowsChanged(likedShowIds)) {
                    // A forced reset or a changed liked-show key clears everything. clearNfy is
                    // only the fallback, so the two are never both called.
                    remixNfyPlaylistRepository.clearAll()
                } else if (p.clearNfy) {
                    remixNfyPlaylistRepository.clearNfy()
                }
                remixNfyPlaylistRepository.get(p.videoListUrl, p.seriesTitleId)
            }
    }
}
