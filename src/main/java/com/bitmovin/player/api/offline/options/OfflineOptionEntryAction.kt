package com.bitmovin.player.api.offline.options

/** What [OfflineContentManager.process][com.bitmovin.player.api.offline.OfflineContentManager.process] does with an option. */
enum class OfflineOptionEntryAction {
    Download,
    Delete,
}
