/*
 * Moshi model of a document whose fields may all be null; the JSON field seriesId is read into
 * showId.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class DocumentDto(val contentId: String?,
                       val metadata: MetaDataDto?,
                       @Json(name = "seriesId") val showId: String?, )
