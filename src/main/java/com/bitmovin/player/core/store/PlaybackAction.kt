/*
 * Defines the actions aimed at the playback reducer. Each one describes a single change, such as
 * the active source, the playback time, a quality or the ad-break flag.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.playback.Playback
import com.bitmovin.player.core.playback.PlayheadMode
import com.bitmovin.player.core.playback.PlaybackSuppressReason

sealed class PlaybackAction : Action() {

    object Reset : PlaybackAction()
    data class UpdatePlayback(val playback: Playback) : PlaybackAction()
    data class SetActiveSourceId(val sourceId: String) : PlaybackAction()
    data class AddSourceId(val sourceId: String, val index: Int?) : PlaybackAction()
    data class RemoveSourceId(val sourceId: String) : PlaybackAction()
    data class SetPlaybackTime(val playbackTime: Double) : PlaybackAction()
    /**
     * With the default companion list, suppressing playback also dispatches UpdatePlayback(Paused)
     * after it. Passing an empty list suppresses playback without pausing.
     */
    data class SetPlaybackSuppressed(
        val reason: PlaybackSuppressReason,
        val companionActions: List<Action> = listOf(
            UpdatePlayback(Playback.Paused),
        ),
    ) : PlaybackAction() {
        /**
         * Overriding actions is what makes the store's dispatch run companionActions after this
         * action.
         */
        override val actions = companionActions
    }

    data class SetActiveAdBreak(val activeAdBreak: Boolean) : PlaybackAction()
    data class SetPlayheadMode(val playheadMode: PlayheadMode) : PlaybackAction()
    data class SetPlaybackAudioQuality(val quality: AudioQuality) : PlaybackAction()
    data class SetPlaybackVideoQuality(val quality: VideoQuality) : PlaybackAction()
}
