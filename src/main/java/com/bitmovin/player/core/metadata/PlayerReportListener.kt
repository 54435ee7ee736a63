package com.bitmovin.player.core.metadata

import androidx.media3.common.Metadata
import androidx.media3.exoplayer.source.MediaSource

/**
 * Receives the metadata a renderer decoded, with the window and media period it was decoded from.
 */
internal interface PlayerReportListener {
    fun onPeriodMetadata(exoMetadata: Metadata, windowIndex: Int?, mediaPeriodId: MediaSource.MediaPeriodId)
}
