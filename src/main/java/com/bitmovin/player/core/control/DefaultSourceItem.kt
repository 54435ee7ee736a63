package com.bitmovin.player.core.control

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.plugin.DefaultExtensionPoint
import com.bitmovin.player.base.internal.plugin.ExtensionPoint
import com.bitmovin.player.core.events.SourceEventEmitter
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The player's source of one source config. The playback that loads it sets its state (attached,
 * active, loading state, duration); listeners register on its own event emitter.
 */
internal class DefaultSourceItem(
    override val config: SourceConfig,
    override val eventEmitter: SourceEventEmitter,
) : SourceItem, ExtensionPoint by DefaultExtensionPoint() {
    override val id: String = UUID.randomUUID().toString()
    override var isActive: Boolean = false
    override var isAttachedToPlayer: Boolean = false
    override var isLive: Boolean = false
    override var loadingState: LoadingState = LoadingState.Unloaded

    /** Seconds; -1.0 while unknown. A change is emitted as SourceEvent.DurationChanged. */
    override var duration: Double = -1.0
        set(value) {
            val from = field
            field = value
            if (from != value) eventEmitter.emit(SourceEvent.DurationChanged(from, value))
        }

    override val selectedVideoQuality: VideoQuality? = null
    override val availableVideoQualities: List<VideoQuality> = emptyList()
    override val selectedAudioTrack: AudioTrack? = null
    override val availableAudioTracks: List<AudioTrack> = emptyList()
    override val selectedSubtitleTrack: SubtitleTrack? = null
    override val availableSubtitleTracks: List<SubtitleTrack> = emptyList()
    override val selectedAudioQuality: AudioQuality? = null
    override val availableAudioQualities: List<AudioQuality> = emptyList()

    override fun getThumbnail(time: Double): Thumbnail? = null

    override fun setAudioTrack(trackId: String) = Unit

    override fun setAudioQuality(qualityId: String) = Unit

    override fun setVideoQuality(qualityId: String) = Unit

    override fun setSubtitleTrack(trackId: String?) = Unit

    override fun removeSubtitleTrack(trackId: String) = Unit

    override fun <E : Event> on(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.on(eventClass, action)

    override fun <E : Event> off(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.off(eventClass, action)

    override fun off(action: (event: SourceEvent) -> Unit) = eventEmitter.off(action)

    override fun <E : Event> next(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.next(eventClass, action)
}
