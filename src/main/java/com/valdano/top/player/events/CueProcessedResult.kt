/*
 * Builds a cue processed event by parsing the map's nested cue entry with Cue.fromMap and exposes
 * the cue through CueDataEventResult.
 */
package com.valdano.top.player.events

import com.valdano.top.player.cues.Cue
import com.valdano.top.std.events.BaseEventResult

data class CueProcessedResult(override val cue: Cue): BaseEventResult<PlayerEventType>(), CueDataEventResult {
    companion object {
        fun fromMap(map: Map<*, *>): CueProcessedResult {
            // A missing or non-map cue entry is replaced by an empty map before parsing.
            val cue = Cue.fromMap((map["cue"] as? Map<*, *>) ?: mapOf<Any, Any>())
            return CueProcessedResult(cue)
        }
    }
}
