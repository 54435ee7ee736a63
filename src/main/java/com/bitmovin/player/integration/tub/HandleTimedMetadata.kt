/*
 * Logs timed metadata, then hands it to the Yospace session when one exists.
 */
package com.bitmovin.player.integration.tub

import com.yospace.admanagement.SegmentMetadata as TimedMetadata

internal suspend fun Tub.handleTimedMetadata(
    metadata: TimedMetadata,
) {
    BitLog.i("Flow TimedMetadata: $metadata")

    yospaceSession?.onTimedMetadata(metadata)
}
