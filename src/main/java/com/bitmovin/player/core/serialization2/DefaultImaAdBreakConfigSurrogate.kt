/*
 * Provides a serializable concrete ImaAdBreakConfig with a fixed serial name, so encoded output
 * carries that identifier. Each AdTag, alone or in the fallback array, is resolved by a contextual
 * serializer from the serializers module.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultImaAdBreakConfigSurrogate")
internal data class DefaultImaAdBreakConfigSurrogate(
    override val replaceContentDuration: Double?,
    override val id: String,
    override val fallbackTags: Array<@Contextual AdTag>,
    override val position: String,
    override val skippableAfter: Double?,
    @Contextual override val tag: AdTag,
) : ImaAdBreakConfig
