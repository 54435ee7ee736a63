/*
 * Holds one impression call as a kotlinx-serializable payload; isStoredImpression is @Transient,
 * so it is kept in memory but left out of serialization.
 */
package com.bitmovin.player.core.impression

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal class ImpressionCallData(
    val version: String = "3.109.0",
    val domain: String,
    val key: String,
    val timestamp: Long? = null,
    val platform: String,
    val type: String,
    @Transient val isStoredImpression: Boolean = false,
)
