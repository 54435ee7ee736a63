package com.bitmovin.player.api.offline.options

/** Where an offline option stands on the device. */
enum class OfflineOptionEntryState {
    NotDownloaded,
    Downloading,
    Downloaded,
    Suspended,
    Failed,
    Deleting,
}
