/*
 * Helpers that sort Media3 formats by track type and map one format of a track group to the
 * StreamKey the DownloadHelper would download for it. findStreamKey works by replacing the
 * helper's track selection and does not restore it afterwards. filterByAction turns option entries
 * carrying a given action into their stream keys.
 */
package com.bitmovin.player.core.offline2

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.core.offline4.InternalOfflineOptionEntry

import java.util.Objects

private fun getSupportedTrackTypes(): List<Int> {
    return listOf(
        C.TRACK_TYPE_TEXT,
        C.TRACK_TYPE_AUDIO,
        C.TRACK_TYPE_VIDEO
    )
}

/**
 * The sample MIME type decides when present; otherwise known width and height imply video. For
 * example, a null MIME type with 1280 by 720 gives TRACK_TYPE_VIDEO, and a null MIME type with no
 * size gives TRACK_TYPE_UNKNOWN.
 */
private fun Format.getTrackType(): Int {
    val mimeType = sampleMimeType
    return if (mimeType != null) {
        MimeTypes.getTrackType(mimeType)
    } else if (width != Format.NO_VALUE && height != Format.NO_VALUE) {
        C.TRACK_TYPE_VIDEO
    } else {
        C.TRACK_TYPE_UNKNOWN
    }
}

@Suppress("ReturnCount")
internal fun DownloadHelper.findStreamKey(
    periodIndex: Int,
    trackGroup: TrackGroup,
    formatIndex: Int
): StreamKey? {
    // Scans renderers in order and stops at the first whose track groups contain trackGroup, so a
    // later renderer holding the same group is never consulted.
    for (i in 0 until getMappedTrackInfo(periodIndex).rendererCount) {
        val trackIndex = getMappedTrackInfo(periodIndex).getTrackGroups(i).indexOf(trackGroup)
        if (trackIndex != -1) {
            // Clearing first leaves only this one override in the selection, so the request built
            // below describes just this format.
            clearTrackSelections(periodIndex)
            addTrackSelectionForSingleRenderer(
                periodIndex,
                i,
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT,
                listOf(
                    DefaultTrackSelector.SelectionOverride(
                        trackIndex,
                        formatIndex
                    )
                )
            )

            // Returns the first key of the requested period, or null if the request holds none.
            return getDownloadRequest(null).streamKeys.find { key ->
                key.periodIndex == periodIndex
            }
        }
    }

    // No renderer maps the given track group.
    Objects.toString(trackGroup.getFormat(formatIndex))

    return null
}

internal fun Format.getFormatTrackType(): Int {
    return getTrackType()
}

/**
 * Evaluated once when the file's class is initialised; getTrackFormats tests membership in it.
 */
internal val SUPPORTED_TRACK_TYPES = getSupportedTrackTypes()

/**
 * Every matching entry must be an InternalOfflineOptionEntry, or the cast throws
 * ClassCastException.
 */
internal fun List<OfflineOptionEntry>.filterByAction(action: OfflineOptionEntryAction): List<StreamKey> {
    return filter { option ->
        option.action == action
    }.map { entry ->
        (entry as InternalOfflineOptionEntry).streamKey
    }.toMutableList()
}
