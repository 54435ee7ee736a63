package com.valdano.top.player.timeline

import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.common.model.PlayerModel
import com.valdano.top.player.timeline.markers.Marker

/** The timeline part of the player model: the time on the whole timeline (ads included) and its markers. */
class TimelineModel(private val model: PlayerModel) {
    fun getCurrentTime(): Double = model.data[ModelKeys.TIMELINE_TIME] as? Double ?: 0.0

    @Suppress("UNCHECKED_CAST")
    fun getTimelineMarkers(): List<Marker> = model.data[ModelKeys.TIMELINE_MARKERS] as? List<Marker> ?: emptyList()
}
