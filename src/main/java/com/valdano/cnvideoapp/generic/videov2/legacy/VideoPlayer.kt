/*
 * Defines the closed set of events a video player reports, grouped as tracking, announcement,
 * cue-point, ad-manager, retry and update events. Because VideoEvent is sealed, a when over it can
 * be exhaustive without an else branch.
 */
package com.valdano.cnvideoapp.generic.videov2.legacy

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.top.player.errors.PlayerError

class VideoPlayer {
    /**
     * Base class for player events.
     */
    sealed class VideoEvent {
        /*Tracking actions*/
        object OnPrepared : VideoEvent()
        object OnStart : VideoEvent()
        object OnPause : VideoEvent()
        /**
         * The Long's unit is not stated here, unlike VideoDuration, which names milliseconds.
         */
        data class OnContentProgress(val p1: Long) : VideoEvent()
        object OnStop : VideoEvent()
        object OnComplete : VideoEvent()
        /**
         * The error is nullable, so handlers must accept an OnError carrying no PlayerError.
         */
        data class OnError(val p1: PlayerError?) : VideoEvent()

        /*Announcements actions*/
        object OnStartPlay : VideoEvent()
        object OnVideoTap : VideoEvent()
        object OnVideoPreview : VideoEvent()
        object OnAdBreakStart : VideoEvent()
        object OnAdBreakEnd : VideoEvent()

        /*CuePoints actions*/
        object OnCuePointStart : VideoEvent()
        object OnCuePointProgress : VideoEvent()
        object OnCuePointEnd : VideoEvent()

        /*Ad Manager actions*/
        data class MidrollBreaks(val list: List<Long>) : VideoEvent()
        data class VideoDuration(val durationMillis: Long) : VideoEvent()

        /*Try again action*/
        object OnTryAgain : VideoEvent()

        /*Player Update action*/
        data class OnUpdateVideo(val video: Video) : VideoEvent()
    }
}
