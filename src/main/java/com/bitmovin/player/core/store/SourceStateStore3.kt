/*
 * Holds one source's playback state as a set of observable StateValue fields, each starting at a
 * default such as Unloaded, null or an empty collection. dispatch turns each SourceCommand into a
 * change to the one field it targets. Most commands replace the whole value. Per-period maps keyed
 * by PeriodUid are merged, so an update for one period leaves the entries of other periods in
 * place. The denylist set only grows through dispatch.
 */
package com.bitmovin.player.core.store

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.audio2.AudioQualities
import com.bitmovin.player.core.buffer.BufferedRange
import com.bitmovin.player.core.period.PeriodUid
import com.bitmovin.player.core.quality.DefaultVideoQuality
import com.bitmovin.player.core.audio3.AudioSelection
import com.bitmovin.player.core.timeline.HlsWindowInformation

/**
 * Every state value has a default, so callers may override any subset of fields. sourceId is
 * passed on as the name of the NamedValue base.
 */
internal class SourceStateStore3(
    sourceId: String,
    val loadingState: StateValue<LoadingState> = ObservableState(LoadingState.Unloaded),
    val windowInformation: StateValue<HlsWindowInformation?> = ObservableState(null),
    val remoteDuration: StateValue<Double?> = ObservableState(null),
    val activePeriodId: StateValue<PeriodUid?> = ObservableState(null),
    val availableVideoQualities: StateValue<Map<PeriodUid, List<VideoQuality>>> = ObservableState(emptyMap()),
    val sideLoadedSubtitleTracks: StateValue<List<SubtitleTrack>> = ObservableState(emptyList()),
    val manifestSubtitleTracks: StateValue<Map<PeriodUid, List<SubtitleTrack>>> = ObservableState(emptyMap()),
    val denylistedSubtitleTracks: StateValue<Set<SubtitleTrack>> = ObservableState(emptySet()),
    val remoteSubtitleTracks: StateValue<List<SubtitleTrack>> = ObservableState(emptyList()),
    val availableAudio: StateValue<Map<PeriodUid, List<AudioTrack>>> = ObservableState(emptyMap()),
    val remoteAudioTracks: StateValue<List<AudioTrack>> = ObservableState(emptyList()),
    val preferredAudioTrack: StateValue<AudioTrack?> = ObservableState(null),
    val preferredAudioQuality: StateValue<AudioQuality> = ObservableState(AudioQualities.defaultQuality),
    val selectedAudio: StateValue<Map<PeriodUid, AudioSelection?>> = ObservableState(emptyMap()),
    val remoteSelectedAudioTrack: StateValue<AudioTrack?> = ObservableState(null),
    val selectedSubtitleTrack: StateValue<SubtitleTrack?> = ObservableState(null),
    val remoteSelectedSubtitleTrack: StateValue<SubtitleTrack?> = ObservableState(null),
    val videoDownloadQuality: StateValue<VideoQuality?> = ObservableState(null),
    val audioDownloadQuality: StateValue<AudioQuality?> = ObservableState(null),
    val bufferedVideoRange: StateValue<BufferedRange> = ObservableState(initialValue = BufferedRange(null, null)),
    val bufferedAudioRange: StateValue<BufferedRange> = ObservableState(initialValue = BufferedRange(null, null)),
    val selectedVideoQuality: StateValue<VideoQuality> = ObservableState(initialValue = DefaultVideoQuality.defaultQuality),
    val liveEdgeOffsetToRealTime: StateValue<Double?> = ObservableState(null)
) : NamedValue(
    name = sourceId,
) {
    // Builds a store for a source id with every field at its default, passing only a fresh
    // Unloaded loading state explicitly.
    constructor(sourceId: String) : this(sourceId, ObservableState(LoadingState.Unloaded))

    /**
     * Applies the given command to the state value it targets.
     */
    fun dispatch(action: SourceCommand) {
        // Each branch reaches one field through asMutable and changes it with update. Some lambdas
        // ignore the current value and replace it, while others build on the current value passed
        // as it.
        when (action) {
            is SourceCommand.SetLoadingState -> {
                // The new loading state replaces the old one whatever its previous value.
                loadingState.asMutable().update { action.loadingState }
            }
            is SourceCommand.SetActivePeriodId -> {
                activePeriodId.asMutable().update { action.periodUid }
            }
            is SourceCommand.SetWindowInformation -> {
                windowInformation.asMutable().update { action.windowInformation }
            }
            is SourceCommand.SetRemoteDuration -> {
                remoteDuration.asMutable().update { action.duration }
            }

            is SourceCommand.UpdateAvailableVideoQualities -> {
                // Merges instead of replacing. With {A to [q1]}, an update for B with [q2] gives
                // {A to [q1], B to [q2]}. A second update for A replaces A's list rather than
                // appending to it.
                availableVideoQualities.asMutable().update { it + (action.periodId to action.qualities) }
            }
            is SourceCommand.SetRemoteSubtitleTracks -> {
                remoteSubtitleTracks.asMutable().update {
                    // Replaces the whole remote list, so passing an empty list clears it.
                    action.tracks
                }
            }
            is SourceCommand.DenylistSubtitleTrack -> {
                denylistedSubtitleTracks.asMutable().update {
                    // Adds one track to the set. Denylisting a track that is already in the set
                    // leaves it unchanged, and no command here removes entries.
                    it + (action.subtitleTrack)
                }
            }
            is SourceCommand.SetSideLoadedSubtitleTracks -> {
                sideLoadedSubtitleTracks.asMutable().update {
                    // Replaces all side-loaded tracks at once; tracks not in the new list are
                    // dropped.
                    action.tracks
                }
            }
            is SourceCommand.UpdateManifestSubtitleTracks -> {
                // Same per-period merge as the video qualities: only the entry for action.periodId
                // is added or overwritten.
                manifestSubtitleTracks.asMutable().update { it + (action.periodId to action.tracks) }
            }
            is SourceCommand.SetSelectedSubtitleTrack -> {
                selectedSubtitleTrack.asMutable().update {
                    // A null track is stored as is, leaving no subtitle track selected.
                    action.subtitleTrack
                }
            }
            is SourceCommand.SetRemoteSelectedSubtitleTrack -> {
                remoteSelectedSubtitleTrack.asMutable().update {
                    action.subtitleTrack
                }
            }

            is SourceCommand.UpdateAvailableAudio -> {
                // Per-period merge. Audio tracks for other periods keep their entries.
                availableAudio.asMutable().update { it + (action.periodId to action.tracks) }
            }
            is SourceCommand.SetPreferredAudioQuality -> {
                preferredAudioQuality.asMutable().update {
                    // Replaces the preferred quality. The default is AudioQualities.defaultQuality
                    // rather than null, so this value is never absent unless a command sets it.
                    action.quality
                }
            }
            is SourceCommand.SetPreferredAudioTrack -> {
                preferredAudioTrack.asMutable().update {
                    // A null track clears the preference.
                    action.track
                }
            }

            is SourceCommand.SetRemoteAudioTracks -> {
                remoteAudioTracks.asMutable().update {
                    action.tracks
                }
            }
            is SourceCommand.SetRemoteSelectedAudioTrack -> {
                remoteSelectedAudioTrack.asMutable().update {
                    action.track
                }
            }

            is SourceCommand.UpdateSelectedAudio -> {
                selectedAudio.asMutable().update {
                    // A selection is built only when a track is given. With a null track the
                    // selection is null, and the command's quality and auto-selection flag are
                    // discarded.
                    val audioSelection = action.track?.let {
                        AudioSelection(
                            track = it,
                            quality = action.quality,
                            isQualityAutoSelected = action.isQualityAutoSelected
                        )
                    }
                    // Stores the result under the period even when it is null. The key stays in
                    // the map with a null value instead of being removed, so readers must treat a
                    // null entry like no selection.
                    it + (action.periodId to audioSelection)
                }
            }
            is SourceCommand.SetVideoDownloadQuality -> {
                videoDownloadQuality.asMutable().update {
                    // A null value clears the current video download quality.
                    action.downloadQuality
                }
            }
            is SourceCommand.SetAudioDownloadQuality -> {
                audioDownloadQuality.asMutable().update {
                    action.downloadQuality
                }
            }
            is SourceCommand.SetBufferedAudioRange -> {
                // Replaces the audio buffered range wholesale. Its initial value has both ends
                // null.
                bufferedAudioRange.asMutable().update { action.bufferedRange }
            }
            is SourceCommand.SetBufferedVideoRange -> {
                // Same replacement for the video buffered range, kept separate from the audio
                // range.
                bufferedVideoRange.asMutable().update { action.bufferedRange }
            }
            is SourceCommand.SetSelectedVideoQuality -> {
                selectedVideoQuality.asMutable().update {
                    // Replaces the selected video quality. Its default is
                    // DefaultVideoQuality.defaultQuality, not null.
                    action.videoQuality
                }
            }
            is SourceCommand.SetLiveEdgeOffsetToRealTime -> {
                // A null value clears the stored offset, restoring the initial state.
                liveEdgeOffsetToRealTime.asMutable().update { action.liveEdgeOffsetToRealTime }
            }
        }
    }
}
