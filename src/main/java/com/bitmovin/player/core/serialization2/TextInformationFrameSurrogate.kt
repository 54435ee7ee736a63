/*
 * Serializable record of four required string fields; only description may hold null.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.Serializable

@Serializable
internal data class TextInformationFrameSurrogate(
    val description: String?,
    val value: String,
    val id: String,
    val type: String,
)
