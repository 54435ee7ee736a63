/*
 * Carries optional platform metadata returned by a player hook, converting to and from a plain map
 * under the metadata key. fromMap yields null when the value is absent or not a map, and toMap
 * omits the key when metadata is null, so absence survives a round trip.
 */
package com.valdano.top.player.hooks

import com.valdano.top.std.hook.events.HookEventResultParser

data class PlayerAddPlatformMetadataHookResult(val metadata: Map<String, Any>?) : PlayerHookResult {
  enum class PlayerAddPlatformMetadataHookResultKey(val value: String) {
    METADATA("metadata"),
  }

  companion object : HookEventResultParser {
    override fun fromMap(data: Map<*, *>): PlayerAddPlatformMetadataHookResult {
      val metadata =
        data.get(PlayerAddPlatformMetadataHookResultKey.METADATA.value) as? Map<String, Any>

      return PlayerAddPlatformMetadataHookResult(metadata)
    }
  }

  override fun toMap(): MutableMap<String, Any?> {
    val data: MutableMap<String, Any?> = mutableMapOf()

    val metadata = metadata
    if (metadata != null) {
      data.put(PlayerAddPlatformMetadataHookResultKey.METADATA.value, metadata)
    }

    return data
  }
}
