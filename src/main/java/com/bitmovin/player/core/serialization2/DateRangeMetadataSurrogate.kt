/*
 * Serializable data holder for a date-range metadata entry; its fixed serial name, not its Kotlin
 * package, is the type name the format sees.
 */
package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DateRangeMetadataSurrogate")
internal data class DateRangeMetadataSurrogate(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
    val type: String,
)
