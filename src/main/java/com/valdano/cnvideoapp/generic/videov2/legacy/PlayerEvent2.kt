/*
 * Closed set of player events. Plain state changes are singleton objects with no data. Events that
 * carry a payload, such as the video, ad break times, progress, error or duration, are data
 * classes. Because the class is sealed, a when over these events can be exhaustive.
 */
package com.valdano.cnvideoapp.generic.videov2.legacy

import app.model.Video
import com.valdano.top.player.errors.PlayerError

sealed class PlayerEvent2 {
    object Started: PlayerEvent2()
    object Stopped: PlayerEvent2()
    object Resumed: PlayerEvent2()
    object Released: PlayerEvent2()
    object Paused: PlayerEvent2()
    object Ended: PlayerEvent2()
    object Seeking: PlayerEvent2()
    object Prepared: PlayerEvent2()
    object Completed: PlayerEvent2()
    object Idle: PlayerEvent2()
    object Playing: PlayerEvent2()
    object Loading: PlayerEvent2()
    object Buffering: PlayerEvent2()
    data class OnUpdateVideo(val video: Video): PlayerEvent2()
    data class MidrollBreaks(val list: List<Long>): PlayerEvent2()
    data class OnContentProgress(val positionMillis: Long) : PlayerEvent2()
    data class OnError(val error: PlayerError?) : PlayerEvent2()
    data class VideoDuration(val durationMillis: Long): PlayerEvent2()
}
