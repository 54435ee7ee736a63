/*
 * Contract for a feed of RemixHeader entries and the show selected from it. The selected show is
 * read back as a name paired with a ShowCategory.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.RemixHeader
import com.valdano.cnvideoapp.domain.entities.Show
import io.reactivex.Single

interface RemixShowHeaderRepository {

    fun clearShowHeaderFeed()

    fun getSelectedShowNameAndCategory(): Single<Pair<String, Show.ShowCategory>>

    fun getShowHeaderFeed(): Single<List<RemixHeader>>

    /**
     * showId may be null.
     */
    fun selectShowHead(showId: String?): Single<List<RemixHeader>>
}
