/*
 * Validates the playback queue's current playlist id against the show header feed, clearing the
 * queue when a non-blank id matches no show entry, and returns the id as a Result; cancellation is
 * rethrown, other exceptions become failures.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import app.model.SelectableItem
import app.show.api.PlaybackQueue as RemixNfyPlaylistRepository
import app.show.api.ShowHeaderRepository as RemixShowHeaderRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RemixPlaylistInteractor(override val di: DI) : DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    suspend fun execute(): Result<String> {
        try {
            val shows: List<SelectableItem> = remixShowHeaderRepository.getShowHeaderFeed()
            val nfList: String = remixNfyPlaylistRepository.getCurrentPlaylist()
            val nfListAvailable: Boolean = nfList.isNotBlank()
            // Example: with show entries "a" and "b", id "c" clears the queue, while "a" or a
            // blank id leaves it.
            if (nfListAvailable && !shows.filter { it is SelectableItem.ShowEntry }.any { (it as SelectableItem.ShowEntry).showId == nfList }) { // if nfList is not blank, and can not be found in the header feed then clear the NfyPlaylistRepository
                remixNfyPlaylistRepository.clearAll()
            }
            // Returns the id read before any clearing, even if the queue was just cleared.
            return Result.success(nfList)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (error: Exception) {
            return Result.failure(error)
        }
    }
}
