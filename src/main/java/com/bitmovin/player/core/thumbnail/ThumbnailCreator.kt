/*
 * Picks the grid tile of a thumbnail image that covers a timestamp, giving its time span, pixel
 * rectangle and image URL.
 */
package com.bitmovin.player.core.thumbnail

import android.net.Uri

import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal class ThumbnailCreator : ThumbnailFactory {

    override fun createThumbnail(
        timestamp: Double,
        tileData: ThumbnailTileSize,
        segmentData: ThumbnailSegmentData,
    ): Thumbnail {
        val frameDuration = segmentData.duration / (tileData.columns * tileData.rows)
        // Tiles split the segment evenly: duration 10 over a 5x2 grid gives 1 each, so timestamp
        // 13.7 with start 10 is frame 3, spanning 13 to 14.
        val absoluteFrameNumber = ((timestamp - segmentData.startTime) / frameDuration).toInt()
        val startTime = segmentData.startTime + absoluteFrameNumber * frameDuration
        val endTime = segmentData.startTime + (absoluteFrameNumber + 1) * frameDuration

        // Frames run row by row, so frame 3 is column 3, row 0.
        val column = absoluteFrameNumber % tileData.columns
        val row = absoluteFrameNumber / tileData.columns
        val startX = column * tileData.tileSize.width
        val startY = row * tileData.tileSize.height

        return Thumbnail(
            startTime,
            endTime,
            startX,
            startY,
            tileData.tileSize.width,
            tileData.tileSize.height,
            Uri.parse(segmentData.url),
            segmentData.url,
        )
    }
}
