package com.bitmovin.player.integration.tub.util

import com.bitmovin.analytics.api.SourceMetadata

/**
 * Returns a copy of this SourceMetadata object with the given CDN provider and video id.
 *
 * @param cdnProvider {String} The CDN provider to be added to the SourceMetadata object
 * @param videoId {String} The video ID to be added to the SourceMetadata object
 */
fun SourceMetadata.copy(cdnProvider: String, videoId: String): SourceMetadata {
    // Only title, isLive and customData are carried over; any other SourceMetadata fields take
    // their constructor defaults.
    return SourceMetadata(
        title = this.title,
        videoId = videoId,
        cdnProvider = cdnProvider,
        isLive = this.isLive,
        customData = this.customData
    )
}
