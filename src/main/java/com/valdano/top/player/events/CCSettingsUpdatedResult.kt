/*
 * Wraps a CCSettings value, parsed from the map's nested settings entry, in an event result.
 */
package com.valdano.top.player.events

import com.valdano.top.player.captions.CCSettings
import com.valdano.top.std.events.BaseEventResult

data class CCSettingsUpdatedResult(val settings: CCSettings): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): CCSettingsUpdatedResult {
            // A missing or non-map settings entry is replaced by an empty map, so
            // CCSettings.fromMap always gets a map.
            val settings = CCSettings.fromMap((map["settings"] as? Map<*, *>) ?: mapOf<Any, Any>())
            return CCSettingsUpdatedResult(settings)
        }
    }
}
