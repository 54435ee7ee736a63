package com.bitmovin.player.api.offline.options

/** One track of an offline content that can be downloaded or deleted. */
interface OfflineOptionEntry {
    val id: String?
    val bitrate: Int
    val mimeType: String?
    val codecs: String?
    val language: String?
    val state: OfflineOptionEntryState

    /** Set to download or delete this option on the next process call; null does nothing. */
    var action: OfflineOptionEntryAction?
}
