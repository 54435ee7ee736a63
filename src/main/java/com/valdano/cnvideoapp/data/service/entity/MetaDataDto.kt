/*
 * Wraps an optional playhead position, where null means that no position was supplied.
 */
package com.valdano.cnvideoapp.data.service.entity

data class MetaDataDto(
    val playhead: Long?
)
