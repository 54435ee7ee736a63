package com.bitmovin.player.api.drm

import com.bitmovin.player.core.serialization2.ClearKeyConfigEntrySerializer
import kotlinx.serialization.Serializable

/** One ClearKey key (hex) and its key id (hex, optional). */
@Serializable(with = ClearKeyConfigEntrySerializer::class)
data class ClearKeyConfigEntry(val key: String, val kid: String? = null)
