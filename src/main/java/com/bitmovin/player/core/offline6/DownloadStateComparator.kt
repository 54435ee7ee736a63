/*
 * Treats two download states as the same download when both their offline content and their track
 * identifier are equal, whatever their other fields hold.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.offline.service.BitmovinDownloadState

internal object DownloadStateComparator {

    fun BitmovinDownloadState.isSameDownload(other: BitmovinDownloadState): Boolean {
        return offlineContent == other.offlineContent && trackIdentifier == other.trackIdentifier
    }
}
