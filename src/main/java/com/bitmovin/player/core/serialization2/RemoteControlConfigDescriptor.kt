/*
 * Adds elements to a class descriptor built for one RemoteControlConfig value: an optional
 * receiverStylesheetUrl element, then one per custom receiver key in map iteration order, matching
 * the indices the serializer writes.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.element

// Declares one string element for each field that RemoteControlConfigSerializer writes.
internal class RemoteControlConfigDescriptor(
    private val hasReceiverStylesheetUrl: Boolean,
    private val config: RemoteControlConfig,
) : Function1<ClassSerialDescriptorBuilder, Unit> {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        with(builder) {
            // The caller clears this flag when the map already holds that key, so the name is not
            // declared twice.
            if (hasReceiverStylesheetUrl) {
                element<String>(
                    "receiverStylesheetUrl",
                    annotations = listOf(),
                    isOptional = false,
                )
            }
            config.customReceiverConfig.keys.forEach { property ->
                element<String>(property, annotations = listOf(), isOptional = false)
            }
        }
    }
}
