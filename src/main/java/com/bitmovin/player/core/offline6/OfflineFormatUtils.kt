package com.bitmovin.player.core.offline6

import android.content.Context
import android.util.Pair
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.offline.OfflineContent

/**
 * Returns the first part of the given [android.util.Pair],
 * or null if there is no pair.
 */
fun Pair<*, *>?.getFirst(): Any? {
    // A null pair gives null, so callers casting the result must accept null.
    return this?.first
}

/**
 * Returns the second part of the given [android.util.Pair],
 * or null if there is no pair.
 */
fun Pair<*, *>?.getSecond(): Any? {
    return this?.second
}

/**
 * Obtains the adaptation type of the given stream key in the given [DashManifest].
 */
fun DashManifest.getAdaptationType(key: StreamKey): Int {
    // Period, group and stream indices are not range-checked here. The key must come from this
    // manifest.
    return this.getPeriod(key.periodIndex).adaptationSets[key.groupIndex].type
}

/**
 * Obtains the [Representation] for the given stream key,
 * inside the given [DashManifest].
 */
fun DashManifest.getRepresentation(key: StreamKey): Representation {
    return this.getPeriod(key.periodIndex).adaptationSets[key.groupIndex].representations[key.streamIndex]
}

/**
 * Obtains the DRM protected [Format] from the given [SsManifest].
 */
fun SsManifest.getSmoothDrmFormat(): Format? {
    // Stream elements are searched in manifest order, and formats in order within each element.
    // The first format with DRM init data is returned.
    return this.streamElements.flatMap {
        it.formats.toList()
    }.firstOrNull { it.drmInitData != null }
}

/**
 * Obtains the DRM protected [Format] from the given [DownloadHelper].
 */
fun DownloadHelper.getDrmFormat(): Format? {
    // Every period is searched, and the DRM format of the lowest-indexed period that has one wins.
    return (0 until this.periodCount)
        .mapNotNull { periodIndex -> this.getTrackGroups(periodIndex).getDrmFormat() }
        .firstOrNull()
}

/**
 * Obtains the DRM protected [Format] from the given [TrackGroupArray].
 */
private fun TrackGroupArray.getDrmFormat(): Format? {
    return (0 until this.length)
        .mapNotNull { index -> this[index].getDrmFormat() }
        .firstOrNull()
}

/**
 * Obtains the DRM protected [Format] from the given [TrackGroup].
 */
private fun TrackGroup.getDrmFormat(): Format? {
    // Returns the first format in the group with DRM init data, or null when none has any.
    return (0 until this.length)
        .firstOrNull { index -> this.getFormat(index).drmInitData != null }
        ?.let { this.getFormat(it) }
}

/**
 * Creates a [DrmLicenseUpdater] for the given [OfflineContent], [userAgent],
 * [streamKeys] and [Context], ignoring all warnings and infos.
 */
fun createLicenseUpdater(
    offlineContent: OfflineContent,
    userAgent: String,
    streamKeys: List<StreamKey>,
    context: Context,
): DrmLicenseUpdater = DrmLicenseUpdater(
    offlineContent,
    userAgent,
    streamKeys = streamKeys,
    sourceWarningCallback = { _, _ -> },
    sourceInfoCallback = { },
    offlineWarningCallback = { _, _ -> },
    context = context,
)
