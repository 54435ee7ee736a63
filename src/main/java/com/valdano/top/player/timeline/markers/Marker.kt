package com.valdano.top.player.timeline.markers

import com.valdano.top.player.bridge.unwrapDouble

/** A point or span on the timeline (an ad break, a chapter) that the player announces. */
data class Marker(
    val id: String,
    val type: String?,
    val startTime: Double,
    val endTime: Double?,
) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "type" to type, "startTime" to startTime, "endTime" to endTime)

    companion object {
        fun fromMap(data: Map<*, *>): Marker = Marker(
            id = data["id"]?.toString() ?: "",
            type = data["type"] as? String,
            startTime = unwrapDouble(data["startTime"]) ?: 0.0,
            endTime = unwrapDouble(data["endTime"]),
        )
    }
}
