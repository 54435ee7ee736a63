/*
 * A serializable record that pairs a list of metadata entries with a start time. Each entry is
 * encoded polymorphically, so every concrete entry type needs a registered subclass serializer.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.MetadataSurrogate")
internal data class MetadataSurrogate(
    val entries: List<@Polymorphic Metadata.Entry>,
    val startTime: Double,
)
