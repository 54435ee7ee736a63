package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdItem
import kotlinx.serialization.Serializable

/**
 * A surrogate class used for serialization of a schedule. Each ad item is written as an element
 * named after its index in the schedule.
 */
@Serializable(with = ScheduleSurrogateSerializer::class)
internal data class ScheduleSurrogate(
    val schedule: List<AdItem>
)
