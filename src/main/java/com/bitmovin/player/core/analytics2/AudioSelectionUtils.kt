package com.bitmovin.player.core.analytics2

import androidx.media3.exoplayer.trackselection.ExoTrackSelection

/**
 * Utility object for determining if a [ExoTrackSelection] is an audio track selection.
 */
internal object AudioSelectionUtils {
    fun isAudioSelection(selection: ExoTrackSelection): Boolean {
        return hasAudioMimeType(selection)
    }

    private fun hasAudioMimeType(selection: ExoTrackSelection): Boolean {
        val sampleMimeType = selection.selectedFormat.sampleMimeType
        // Substring match: any MIME type containing "audio" counts. A null MIME type gives false.
        return sampleMimeType?.contains("audio") == true
    }
}
