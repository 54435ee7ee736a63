/*
 * Picks a thumbnail for a time from the image adaptation set of one DASH period. It checks the
 * period index and takes the first image adaptation set; when there is none, the result is a
 * success with a null thumbnail. It keeps multi-segment representations with image MIME types and
 * confirms that the time falls inside the period. It then chooses the representation whose
 * per-tile resolution is closest to the request and finds the segment that covers the time. Size,
 * tile grid, segment timing and URL go to the thumbnail factory, and problems come back as Failure
 * messages.
 */
package com.bitmovin.player.core.thumbnail2

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.dash.manifest.BaseUrl
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.thumbnail.ThumbnailFactory
import com.bitmovin.player.core.thumbnail.ThumbnailSegmentData
import com.bitmovin.player.core.thumbnail.ThumbnailSize
import com.bitmovin.player.core.util.Resolution
import com.bitmovin.player.core.util.manhattanDistance
import com.bitmovin.player.core.util.microsecondsToSeconds
import com.bitmovin.player.core.util.millisecondsToSeconds
import com.bitmovin.player.core.util.secondsToMicroseconds

internal class DashThumbnailExtractor(
    private val thumbnailFactory: ThumbnailFactory,
) {
    fun extractThumbnail(
        time: Double,
        requestedResolution: Resolution,
        manifest: DashManifest,
        index: Int,
        selectBaseUrl: (List<BaseUrl>) -> String,
    ): ThumbnailResult {
        if (index !in 0..<manifest.periodCount) {
            return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: Invalid period index.")
        }
        val period = manifest.getPeriod(index)
        val adaptationSet = period.adaptationSets.firstOrNull { it.type == C.TRACK_TYPE_IMAGE } ?: return ThumbnailResult.Success(null)

        val imageRepresentations = adaptationSet.representations.filterIsInstance<Representation.MultiSegmentRepresentation>().filter {
            MimeTypes.isImage(it.format.containerMimeType)
        }

        val periodDuration = manifest.getPeriodDurationUs(index)
        val startTimeMs = manifest.availabilityStartTimeMs.takeIf { it != C.TIME_UNSET }
        // Absolute period start in seconds: with availabilityStartTimeMs unset and period.startMs
        // 30000, this is 30.0.
        val period2Start = (startTimeMs?.let { millisecondsToSeconds(it) } ?: 0.0) + millisecondsToSeconds(period.startMs)
        if (!DashThumbnailUtils.isTimeInPeriod(time, period2Start, periodDuration)) {
            return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: Requested time %s is not within a period.".format(
                    time,
                ),
            )
        }

        val representationResolutions = imageRepresentations.map { representation ->
            val (tileW, tileH) = DashThumbnailUtils.getTileLayout(representation)
            // Per-tile size is the image size divided by the tile grid, using integer division;
            // 1600x900 with a 10x5 grid gives 160x180.
            Resolution(representation.format.width / tileW, representation.format.height / tileH) to representation
        }

        // Closest by Manhattan distance; this is null only when no image representation passed the
        // filters.
        val (resolution, representation) = representationResolutions.minByOrNull {
            it.first.manhattanDistance(requestedResolution)
        }
            ?: return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation.",
            )

        // Time relative to the period start, in microseconds: time 45.0 with start 30.0 gives
        // 15,000,000.
        val timeInPeriodUs = secondsToMicroseconds(time) - secondsToMicroseconds(period2Start)
        val segmentNumber = representation.getSegmentNum(timeInPeriodUs, periodDuration)
        val chosenSegmentDuration = microsecondsToSeconds(representation.getDurationUs(segmentNumber, C.TIME_UNSET))
        val chosenSegmentStart = period2Start +
            microsecondsToSeconds(representation.getTimeUs(segmentNumber))
        val (tilesX, tilesY) = DashThumbnailUtils.getTileLayout(representation)

        // The caller's lambda picks which base URL the segment URL is resolved against.
        val segmentUriString = representation.getSegmentUrl(segmentNumber).resolveUriString(
            selectBaseUrl(representation.baseUrls),
        )
        val thumbnail = thumbnailFactory.createThumbnail(
            time,
            ThumbnailSize(resolution, tilesX, tilesY),
            ThumbnailSegmentData(chosenSegmentStart, chosenSegmentDuration, segmentUriString),
        )
        return ThumbnailResult.Success(thumbnail)
    }
}
