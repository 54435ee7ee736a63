/*
 * Applies user choices of audio quality, audio track, subtitle track and video quality. It looks
 * up the requested id in the store state and dispatches the matching SourceCommand. Audio and
 * subtitle track choices go to remote-selection commands while the store connection is connected
 * or disconnecting, and to local-selection commands otherwise, each looked up in a different state
 * list. Ids that match nothing are ignored without any command or error, and auto quality ids map
 * straight to the AUTO constants.
 */
package com.bitmovin.player.core.analytics2

import com.bitmovin.player.core.audio2.AudioQualities
import com.bitmovin.player.core.quality.DefaultVideoQuality
import com.bitmovin.player.core.state2.isConnectedOrDisconnecting
import com.bitmovin.player.core.store.SourceCommand
import com.bitmovin.player.core.store.SourceStore
import com.bitmovin.player.core.store.getActiveTracks
import com.bitmovin.player.core.store.getPeriodTrackIds
import com.bitmovin.player.core.store.getPeriodTracks
import com.bitmovin.player.core.store.getSelectedTrackList

internal class SourceTrackSelector(
    private val sourceId: String,
    private val store: SourceStore,
) : Creative2 {

    override fun setAudioQuality(qualityId: String) {
        // The auto check comes first, so an auto id is never searched for among the real tracks.
        val audioQuality = when {
            qualityId.isAutoQuality() -> AudioQualities.AUTO
            else -> store.state.getSelectedTrackList()
                ?.firstOrNull { it.id == qualityId }
        }
        // An unknown quality id yields null, and nothing is dispatched.
        audioQuality?.let { store.dispatch(SourceCommand.SetPreferredAudioQuality(sourceId, it)) }
    }

    override fun setAudioTrack(trackId: String) {
        // While remote, the id is matched against the store's audio track list; otherwise it is
        // matched against the current period's track ids.
        if (store.connection.connectionState.value.isConnectedOrDisconnecting) {
            val audioTrack = store.state.audioTracks.value
                .firstOrNull { it.id == trackId }
            audioTrack?.let {
                store.dispatch(SourceCommand.SetRemoteSelectedAudioTrack(sourceId, it))
            }
        } else {
            val audioTrack = store.state.getPeriodTrackIds()
                ?.firstOrNull { it.id == trackId }
            audioTrack?.let {
                store.dispatch(SourceCommand.SetPreferredAudioTrack(sourceId, it))
            }
        }
    }

    override fun setSubtitleTrack(trackId: String?) {
        if (store.connection.connectionState.value.isConnectedOrDisconnecting) {
            val subtitleTrack = store.state.subtitleTracks.value
                .firstOrNull { it.id == trackId }
            // A non-null id that matches nothing aborts the change. A null id passes this guard,
            // so the command is dispatched with the lookup result, which is null unless some track
            // has a null id.
            if (trackId != null && subtitleTrack == null) return

            store.dispatch(SourceCommand.SetRemoteSelectedSubtitleTrack(sourceId, subtitleTrack))
        } else {
            val subtitleTrack = store.state.getActiveTracks()
                .firstOrNull { it.id == trackId }
            if (trackId != null && subtitleTrack == null) return

            store.dispatch(SourceCommand.SetSelectedSubtitleTrack(sourceId, subtitleTrack))
        }
    }

    override fun setVideoQuality(qualityId: String) {
        val videoQuality = when {
            qualityId.isAutoQuality() -> DefaultVideoQuality.AUTO
            else -> store.state.getPeriodTracks()?.firstOrNull { it.id == qualityId }
        }
        // Works like audio quality: auto maps to DefaultVideoQuality.AUTO, and an id not found in
        // the period's tracks dispatches nothing.
        videoQuality?.let { store.dispatch(SourceCommand.SetSelectedVideoQuality(sourceId, it)) }
    }
}
