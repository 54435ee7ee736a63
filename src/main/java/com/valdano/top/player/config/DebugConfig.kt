/*
 * Holds debug switches and an optional nested log config, written to and read from a map, with
 * logging encoded through DebugLogConfig's own map form.
 */
package com.valdano.top.player.config

import com.valdano.top.std.blockcodable.BlockCodable

data class DebugConfig(
  val enabled: Boolean? = null,
  val logging: DebugLogConfig? = null,
  val enableMocks: Boolean? = null
) : BlockCodable {

  fun toMap(): Map<String, Any> = buildMap {
    enabled?.let { put("enabled", it) }
    enableMocks?.let { put("enableMocks", it) }
    logging?.let { put("logging", logging.toMap()) }
  }

  companion object {
    fun fromMap(data: Map<*, *>): DebugConfig {
      val enabled = data["enabled"] as? Boolean
      val enableMocks = data["enableMocks"] as? Boolean
      // Reads the nested "logging" entry that toMap writes.
      val logConfig = (data["logging"] as? Map<*, *>)?.let { DebugLogConfig.fromMap(it) }

      // Missing or non-Boolean flags become false, so reading back the map of DebugConfig() yields
      // false instead of null.
      return DebugConfig(enabled ?: false, logConfig, enableMocks ?: false)
    }
  }
}
