/*
 * Declares the read-only view of one playlist entry: its config, whether it is active and attached
 * to a player, its loading state, its duration, and its selected and available video qualities,
 * audio tracks and subtitle tracks, plus event subscription. Instances come from the companion's
 * create, which hands the config straight to SourceFactory.
 */
package com.bitmovin.player.api.source

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.core.control.SourceFactory
import kotlin.reflect.KClass

/** A stream in a player's playlist, made from a [SourceConfig]. */
interface Source {
    val config: SourceConfig
    val isActive: Boolean
    val isAttachedToPlayer: Boolean
    val duration: Double
    val loadingState: LoadingState
    val selectedVideoQuality: VideoQuality?
    val availableVideoQualities: List<VideoQuality>
    val selectedAudioTrack: AudioTrack?
    val availableAudioTracks: List<AudioTrack>
    val selectedSubtitleTrack: SubtitleTrack?
    val availableSubtitleTracks: List<SubtitleTrack>

    /**
     * on, off and next take the event type as a KClass together with a handler for that type,
     * while the single-argument off overload takes a handler typed for SourceEvent and no class.
     */
    fun <E : Event> on(eventClass: KClass<E>, action: (event: E) -> Unit)
    fun <E : Event> off(eventClass: KClass<E>, action: (event: E) -> Unit)
    fun off(action: (event: SourceEvent) -> Unit)
    fun <E : Event> next(eventClass: KClass<E>, action: (event: E) -> Unit)

    companion object {
        /** Makes a source of [sourceConfig] to load into a player. */
        @JvmStatic
        fun create(sourceConfig: SourceConfig): Source = SourceFactory.create(sourceConfig)
    }
}
