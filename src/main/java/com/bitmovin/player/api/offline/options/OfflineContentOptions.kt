package com.bitmovin.player.api.offline.options

/** The options of one offline content, grouped by track type. */
interface OfflineContentOptions {
    val videoOptions: List<OfflineOptionEntry>
    val audioOptions: List<OfflineOptionEntry>
    val textOptions: List<OfflineOptionEntry>
    val thumbnailOption: OfflineOptionEntry?
}
