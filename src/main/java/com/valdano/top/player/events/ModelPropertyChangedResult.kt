/*
 * Builds one model property change from a map; the previous and current values pass through
 * untouched, while property and mode get defaults.
 */
package com.valdano.top.player.events

import com.valdano.top.player.common.model.ModelUpdateMode
import com.valdano.top.std.events.BaseEventResult

data class ModelPropertyChangedResult(
    val property: String,
    val previousValue: Any?,
    val currentValue: Any?,
    val mode: ModelUpdateMode?
): BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(map: Map<*, *>): ModelPropertyChangedResult {
            return ModelPropertyChangedResult(
                map["property"] as? String ?: "",
                map["previousValue"],
                map["currentValue"],
                ModelUpdateMode.findByValue(map["mode"] as? String ?: "") ?: ModelUpdateMode.OVERWRITE
            )
        }
    }
}
