/*
 * A serializable name and value pair in which both are required, non-null strings.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.Serializable

@Serializable
internal data class HttpHeader(
    val name: String,
    val value: String,
)
