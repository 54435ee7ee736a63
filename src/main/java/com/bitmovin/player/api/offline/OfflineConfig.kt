package com.bitmovin.player.api.offline

/** Settings shared by every offline content manager (see reloadConfiguration). */
data class OfflineConfig(
    /** How many segments download at once across all contents (media3's download manager runs 3 downloads in parallel by default). */
    val maxSimultaneousSegmentDownloads: Int = 3,
)
