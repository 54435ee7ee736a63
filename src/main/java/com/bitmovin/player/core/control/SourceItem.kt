package com.bitmovin.player.core.control

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.internal.PlayerExtensionPoint

/**
 * A source as the player holds it: its id, its own event emitter and the track and quality
 * controls the player forwards to it.
 */
internal interface SourceItem : Source, PlayerExtensionPoint {
    val id: String
    override val eventEmitter: SourceEventEmitter
    val isLive: Boolean
    val selectedAudioQuality: AudioQuality?
    val availableAudioQualities: List<AudioQuality>

    fun getThumbnail(time: Double): Thumbnail?

    fun setAudioTrack(trackId: String)

    fun setAudioQuality(qualityId: String)

    fun setVideoQuality(qualityId: String)

    fun setSubtitleTrack(trackId: String?)

    fun removeSubtitleTrack(trackId: String)
}
