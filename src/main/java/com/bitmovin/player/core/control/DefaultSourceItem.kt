package com.bitmovin.player.core.control

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackSelectionOverride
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
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import java.util.UUID
import kotlin.reflect.KClass

/**
 * The player's source of one source config. The playback that loads it sets its state (attached,
 * active, loading state, duration) and hands it its ExoPlayer, on which the subtitle track is
 * selected; listeners register on its own event emitter.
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

    /** The ExoPlayer of the playback that plays this source; null while none does. */
    var activeExoPlayer: ExoPlayerWrapper? = null

    override var selectedSubtitleTrack: SubtitleTrack? = null
        private set

    /** The config's side-loaded tracks, then the stream's own text tracks (those the ExoPlayer has found so far). */
    override val availableSubtitleTracks: List<SubtitleTrack>
        get() = config.subtitleTracks + streamTextTracks().mapNotNull { (_, format) ->
            format.id?.takeIf { config.subtitleTracks.none { format.isOf(it.id) } }
                ?.let { SubtitleTrack(label = format.label, id = it, language = format.language) }
        }

    /** Merged with side-loaded tracks, the media's format ids carry their child's index ("1:<track id>"). */
    private fun Format.isOf(trackId: String) = id == trackId || id?.substringAfter(':') == trackId

    /** Each text track of the ExoPlayer's current tracks as the override that selects it, with its format. */
    private fun streamTextTracks() = activeExoPlayer?.currentTracks?.groups.orEmpty()
        .filter { it.type == C.TRACK_TYPE_TEXT }
        .flatMap { group -> (0 until group.length).map { TrackSelectionOverride(group.mediaTrackGroup, it) to group.getTrackFormat(it) } }

    override val selectedAudioQuality: AudioQuality? = null
    override val availableAudioQualities: List<AudioQuality> = emptyList()

    override fun getThumbnail(time: Double): Thumbnail? = null

    override fun setAudioTrack(trackId: String) = Unit

    override fun setAudioQuality(qualityId: String) = Unit

    override fun setVideoQuality(qualityId: String) = Unit

    /**
     * Plays the track [trackId] (an override of its text group, or its language while the ExoPlayer has not found
     * the group yet); null turns subtitles off. An unknown id changes nothing.
     */
    override fun setSubtitleTrack(trackId: String?) {
        val track = trackId?.let { id -> availableSubtitleTracks.firstOrNull { it.id == id } ?: return }
        val from = selectedSubtitleTrack
        activeExoPlayer?.let { player ->
            val override = track?.let { streamTextTracks().firstOrNull { (_, format) -> format.isOf(it.id) }?.first }
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, track == null)
                .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                .setPreferredTextLanguage(track?.language)
                .apply { override?.let(::setOverrideForType) }
                .build()
        }
        selectedSubtitleTrack = track
        if (from != track) {
            eventEmitter.emit(SourceEvent.SubtitleTrackChanged(from, track))
            eventEmitter.emit(SourceEvent.SubtitleChanged(from, track))
        }
    }

    override fun removeSubtitleTrack(trackId: String) = Unit

    override fun <E : Event> on(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.on(eventClass, action)

    override fun <E : Event> off(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.off(eventClass, action)

    override fun off(action: (event: SourceEvent) -> Unit) = eventEmitter.off(action)

    override fun <E : Event> next(eventClass: KClass<E>, action: (event: E) -> Unit) =
        eventEmitter.next(eventClass, action)
}
