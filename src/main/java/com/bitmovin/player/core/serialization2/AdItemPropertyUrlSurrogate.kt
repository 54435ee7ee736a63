package com.bitmovin.player.core.serialization2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One ad source of a multi-source ad item, written as its tag URL (MultiSourceAdItemSurrogate.tag). */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.AdItemPropertyUrlSurrogate")
internal data class AdItemPropertyUrlSurrogate(val url: String)
