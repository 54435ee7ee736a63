/*
 * Reads timed-metadata cues from bridge maps and from the player model. Cue.fromMap fills defaults
 * for missing fields, while CuesModel only casts what the model already holds under
 * TIMED_METADATA_CUES.
 */
package com.valdano.top.player.cues

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.common.model.PlayerModel

/** A timed-metadata cue of the media (an id3 or SCTE message placed on the timeline). */
data class Cue(
    val id: String,
    val type: String?,
    val state: String?,
    val startTime: Double,
    val endTime: Double?,
    val data: Map<*, *>,
) {
    fun toMap(): Map<String, Any?> =
        mapOf("id" to id, "type" to type, "state" to state, "startTime" to startTime, "endTime" to endTime, "data" to data)

    companion object {
        // A missing id becomes an empty string and a missing startTime becomes 0.0, while endTime
        // stays null; a data value that is not a map becomes an empty map.
        fun fromMap(data: Map<*, *>): Cue = Cue(
            id = data["id"]?.toString() ?: "",
            type = data["type"] as? String,
            state = data["state"] as? String,
            startTime = unwrapDouble(data["startTime"]) ?: 0.0,
            endTime = unwrapDouble(data["endTime"]),
            data = data["data"] as? Map<*, *> ?: emptyMap<String, Any?>(),
        )
    }
}

/** The timed-metadata part of the player model. */
class CuesModel(private val model: PlayerModel) {
    @Suppress("UNCHECKED_CAST")
    fun getAllCues(): List<Cue> = model.data[ModelKeys.TIMED_METADATA_CUES] as? List<Cue> ?: emptyList()
}
