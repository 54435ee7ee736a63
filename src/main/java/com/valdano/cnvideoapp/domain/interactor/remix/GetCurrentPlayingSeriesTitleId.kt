/*
 * Checks the show id of the stored playlist against the current show header feed: the feed is
 * fetched first, then the stored id. If the id is non-blank and matches no Show entry in the feed,
 * clearAll is called before the id is emitted.
 */
package com.valdano.cnvideoapp.domain.interactor.remix

import com.valdano.cnvideoapp.domain.entities.RemixHeader
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetCurrentPlayingSeriesTitleId(override val di: DI) : UseCase<String, Unit>(di), DIAware {

    private val remixNfyPlaylistRepository: RemixNfyPlaylistRepository by instance()
    private val remixShowHeaderRepository: RemixShowHeaderRepository by instance()

    override fun buildUseCaseSingle(p: Unit): Single<String> {
        // A blank stored id skips the feed check entirely, so nothing is cleared in that case.
        return remixShowHeaderRepository.getShowHeaderFeed().flatMap { showsFeed ->
            remixNfyPlaylistRepository.getCurrentPlaylist().map { selectedShow ->
                if (selectedShow.isNotBlank()) {
                    // The selected show is no longer in the header feed, so the stored playlist is reset
                    if (showsFeed.filterIsInstance<RemixHeader.Show>().none { it.showId == selectedShow }) {
                        remixNfyPlaylistRepository.clearAll()
                    }
                }
                // The same id is emitted whether or not it was found in the feed, including a
                // blank one.
                return@map selectedShow
            }
        }
    }
}
