package com.valdano.top.player.analytics

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.common.model.PlayerModel

/** A named point in time the player marked (for example the first frame). */
data class AnalyticsMark(val name: String, val time: Double) {
    fun toMap(): Map<String, Any?> = mapOf("name" to name, "time" to time)

    companion object {
        fun fromMap(data: Map<*, *>): AnalyticsMark =
            AnalyticsMark(data["name"] as? String ?: "", unwrapDouble(data["time"]) ?: 0.0)
    }
}

/** A named span the player measured between two marks. */
data class AnalyticsMeasure(val name: String, val start: Double, val duration: Double) {
    fun toMap(): Map<String, Any?> = mapOf("name" to name, "start" to start, "duration" to duration)

    companion object {
        fun fromMap(data: Map<*, *>): AnalyticsMeasure = AnalyticsMeasure(
            data["name"] as? String ?: "",
            unwrapDouble(data["start"]) ?: 0.0,
            unwrapDouble(data["duration"]) ?: 0.0,
        )
    }
}

/** The analytics part of the player model. */
class AnalyticsModel(private val model: PlayerModel) {
    @Suppress("UNCHECKED_CAST")
    fun getAllMarks(): Map<String, AnalyticsMark> = model.data[ModelKeys.ANALYTIC_MARKS] as? Map<String, AnalyticsMark> ?: emptyMap()

    @Suppress("UNCHECKED_CAST")
    fun getAllMeasures(): Map<String, AnalyticsMeasure> =
        model.data[ModelKeys.ANALYTIC_MEASURES] as? Map<String, AnalyticsMeasure> ?: emptyMap()
}
