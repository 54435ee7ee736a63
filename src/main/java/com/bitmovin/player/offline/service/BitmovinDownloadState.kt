package com.bitmovin.player.offline.service

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.offline.OfflineContent

/**
 * The state of one download (a track of an offline content) that the download notification shows.
 * [downloadedPercentage] is -1 while unknown.
 */
class BitmovinDownloadState(
    val offlineContent: OfflineContent,
    val trackIdentifier: String,
    val state: OfflineOptionEntryState,
    val downloadedPercentage: Float,
    val downloadedBytes: Long,
)
