/*
 * Holds whether free preview is enabled and its ttl, which defaults to 600.
 */
package com.valdano.cnvideoapp.domain.entities

data class FreePreview(
        val enabled: Boolean,
        val ttl: Int = 600
)
