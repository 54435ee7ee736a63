/*
 * Builds the Single of the TvHeader list from TvShowHeaderRepository. Depending on the flags in
 * GetHeaderListParams, it may first clear the shows held by ShowsRepository, the stored header
 * feed, or both.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.tv.TvShowHeaderRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetTvHeaderList(override val di: DI) :
    UseCase<List<TvHeader>, GetTvHeaderList.GetHeaderListParams>(di), DIAware {

    private val tvShowHeaderRepository by instance<TvShowHeaderRepository>()
    private val showsRepository by instance<ShowsRepository>()

    override fun buildUseCaseSingle(params: GetHeaderListParams): Single<List<TvHeader>> {
        // Both clears run right away while the Single is built, not when it is subscribed, and
        // always in this order: shows first, then the header feed.
        if (params.clearShows) {
            showsRepository.clearShows()
        }
        if (params.force) {
            tvShowHeaderRepository.clearShowHeaderFeed()
        }
        // reOrder goes straight to the repository; with force and clearShows both false nothing is
        // cleared.
        return tvShowHeaderRepository.getShowHeaderFeed(params.reOrder)
    }

    /**
     * For example, force = true, clearShows = false, reOrder = false clears only the header feed,
     * then fetches it without reordering.
     */
    data class GetHeaderListParams(val force: Boolean, val clearShows: Boolean, val reOrder: Boolean)
}
