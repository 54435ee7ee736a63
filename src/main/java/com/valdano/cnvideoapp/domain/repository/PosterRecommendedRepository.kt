/*
 * Contract that gives a PosterRecommended through a Single and takes a synchronous setIsDirty call
 * that returns no value.
 */
package com.valdano.cnvideoapp.domain.repository

import com.valdano.cnvideoapp.domain.entities.PosterRecommended
import io.reactivex.Single

interface PosterRecommendedRepository {

    fun get(): Single<PosterRecommended>

    fun setIsDirty()
}
