/*
 * Contract for a feed of TvHeader entries, a selection by header id, and the selected name and
 * position.
 */
package com.valdano.cnvideoapp.domain.repository.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import io.reactivex.Single

interface TvShowHeaderRepository {

    fun clearShowHeaderFeed()

    fun getSelectedShowName(): Single<String>

    fun getShowHeaderFeed(reOrder: Boolean): Single<List<TvHeader>>

    /**
     * Yields only Unit; the selection's name and position come from the other getters.
     */
    fun selectShowHead(headerId: String?): Single<Unit>

    fun getSelectHeaderPosition(): Single<Int>
}
