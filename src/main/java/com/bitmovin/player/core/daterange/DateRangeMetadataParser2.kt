/*
 * Turns the raw date range tags of an HLS media playlist into date range metadata, then lets the
 * injected duration resolver fill in durations. The tag parser and the duration resolver are
 * supplied by the caller.
 */
package com.bitmovin.player.core.daterange

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist

/**
 * Default implementation of [DateRangeMetadataParser].
 */
internal class DateRangeMetadataParser2(
    private val dateRangeTagParser: DateRangeParser,
    private val dateRangeDurationResolver: DateRangeDurationResolver,
) : DateRangeMetadataParser {

    override fun parseDateRanges(mediaPlaylist: HlsMediaPlaylist): DateRangeParseResult {
        val tags = mediaPlaylist.getDateRangeTags()

        // A playlist without date range tags passes this check even when it has no program date
        // time, and then succeeds with an empty list.
        if (tags.isNotEmpty() && !mediaPlaylist.hasProgramDateTime) {
            return DateRangeParseResult.ParseFailure("Date range metadata without \"EXT-X-PROGRAM-DATE-TIME\" is not supported.")
        }

        // The return in the failure branch leaves parseDateRanges itself, so the first tag that
        // fails to parse fails the whole playlist and any tags already parsed are discarded.
        val metadataList = tags.map { tag ->
            when (val result = dateRangeTagParser.parse(tag)) {
                is TagParseResult.TagSuccess -> result.metadata
                is TagParseResult.TagFailure -> {
                    return DateRangeParseResult.ParseFailure(result.message)
                }
            }
        }

        // The resolver sees the whole list in playlist tag order, because it may use later entries
        // to derive an earlier entry's duration.
        val metadataWithDuration = dateRangeDurationResolver.computeDurations(metadataList)
        return DateRangeParseResult.ParseSuccess(metadataWithDuration)
    }
}
