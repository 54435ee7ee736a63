/*
 * Fetches the remix playlist for a title and login after deciding whether to reset it first. Liked
 * shows are reduced to a sorted, comma-joined id key that the playlist repository checks for
 * changes; the playlist is then read, and any non-cancellation exception becomes a failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import java.util.concurrent.CancellationException
import app.model.RemixPlaylistVideos
import app.model.Show
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository
import app.show.api.ShowService as ShowsRepository

class RemixPlaylistUpdater(override val di: DI) : DIAware {
    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(
        seriesTitleId: String?,
        login: String?,
        forceRefresh: Boolean,
        clearNfy: Boolean
    ): Result<RemixPlaylistVideos> {
        return try {
            val shows = showsRepository.getLikedShows()
            // Sorting by id makes the key independent of the order the service returns shows, so
            // liked ids b,a and a,b both give "a,b".
            val orderedIds = shows.sortedWith(ShowIdComparator()).map { it.id }.joinToString(",")
            // A forced refresh or a changed set of liked shows drops the whole playlist;
            // otherwise only the NFY part is cleared on request.
            val updateRequired = forceRefresh || remixNfyPlaylistRepository.hasLikedShowsChanged(orderedIds)
            // clearNfy is only looked at when no full update is required.
            if (updateRequired) {
                remixNfyPlaylistRepository.clearAll()
            } else if (clearNfy) {
                remixNfyPlaylistRepository.clearNfy()
            }
            // Read only after any clearing, so the returned videos reflect it.
            val videos = remixNfyPlaylistRepository.get(seriesTitleId, login)
            Result.success(videos)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of reporting it as a failed
            // Result.
            throw e
        } catch (t: Exception) {
            Result.failure(t)
        }
    }

    private class ShowIdComparator : Comparator<Show> {
        override fun compare(o1: Show, o2: Show): Int {
            return compareValues(o1.id, o2.id)
        }
    }
}
