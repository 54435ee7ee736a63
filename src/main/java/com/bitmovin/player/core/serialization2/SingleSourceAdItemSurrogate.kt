/*
 * Serializable holder for an ad source type plus offset and tag strings, encoded under a fixed
 * serial name.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SingleSourceAdItemSurrogate")
internal data class SingleSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: String,
)
