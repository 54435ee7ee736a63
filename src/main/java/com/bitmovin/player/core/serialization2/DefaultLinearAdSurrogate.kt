/*
 * Plain serializable record of a linear ad's size, identifiers, URLs, ad data, duration, skip
 * offset and UI configuration, flat enough for a generated serializer to encode.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, becomes the descriptor name; both contextual fields
 * need serializers registered in the format's serializers module, or encoding fails.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultLinearAdSurrogate")
internal data class DefaultLinearAdSurrogate(
    val width: Int,
    val height: Int,
    val isLinear: Boolean,
    val id: String?,
    val mediaFileUrl: String?,
    val clickThroughUrl: String?,
    @Contextual
    val data: AdData?,
    val duration: Double,
    val skippableAfter: Double?,
    @Contextual
    val uiConfig: LinearAdUiConfig?,
)
