/*
 * Contract that fetches a String through a caller-supplied function mapping Config to a nullable
 * String.
 */
package com.valdano.cnvideoapp.domain.repository.tv

import com.valdano.cnvideoapp.domain.entities.Config
import io.reactivex.Single

interface WebContentRepository {

    fun getWebContent(urlGetter: (Config) -> String?): Single<String>
}
