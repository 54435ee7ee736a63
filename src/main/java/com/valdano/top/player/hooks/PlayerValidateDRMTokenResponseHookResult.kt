/*
 * Pairs a DRM token response payload with an optional PlayerError and turns both into and out of a
 * map under the keys error and data, handing each part to its own fromMap or toMap.
 */
package com.valdano.top.player.hooks

import com.valdano.top.player.errors.PlayerError
import com.valdano.top.std.hook.events.HookEventResult
import com.valdano.top.std.hook.events.HookEventResultParser

data class PlayerValidateDRMTokenResponseHookResult(
    var error: PlayerError?,
    val data: PlayerValidateDRMTokenResponseHookData
): PlayerHookResult {
    companion object : HookEventResultParser {
        override fun fromMap(data: Map<*, *>): HookEventResult? {
            val error = PlayerError.fromMap(data["error"] as? Map<*, *>)
            // A missing or non-map data entry makes the whole parse return null, while error is
            // passed to PlayerError.fromMap even when absent.
            val data = PlayerValidateDRMTokenResponseHookData.fromMap(data["data"] as? Map<*, *> ?: return null)
            return PlayerValidateDRMTokenResponseHookResult(error = error, data = data)
        }
    }

    /**
     * The error value is null in the map when no error is set.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "error" to this.error?.toMap(),
            "data" to this.data.toMap()
        )
    }
}
