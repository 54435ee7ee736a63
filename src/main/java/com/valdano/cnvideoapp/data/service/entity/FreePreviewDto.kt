/*
 * Holds whether the free preview is enabled and its lifetime, which is kept as a string.
 */
package com.valdano.cnvideoapp.data.service.entity

data class FreePreviewDto(
    val enabled: Boolean,
    val ttl: String,
)
