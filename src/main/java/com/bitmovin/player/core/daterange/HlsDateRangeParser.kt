/*
 * Turns one HLS EXT-X-DATERANGE tag line into DateRangeMetadata, or into a failure that gives a
 * reason. parse strips the tag prefix and hands the rest to the injected AttributeParser, which
 * returns a map from attribute name to value. It then checks the attributes in a fixed order and
 * returns the first failure it meets. START-DATE and END-DATE are parsed as xs:dateTime and
 * converted to seconds before they are compared and before the duration is computed from DURATION,
 * START-DATE and END-DATE.
 */
package com.bitmovin.player.core.daterange

import androidx.media3.common.util.Util
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import com.bitmovin.player.core.util.AttributeParser
import com.bitmovin.player.core.util.TimeConverter

internal class HlsDateRangeParser(private val hlsManifestParser: AttributeParser) : DateRangeParser {
    override fun parse(data: String): TagParseResult {
        // If the prefix is absent, the whole string is passed on unchanged, so a bare attribute
        // list is parsed as well.
        val attributeString = data.removePrefix(DATE_RANGE_TAG)
        val attributeMap = hlsManifestParser.parseAttributes(attributeString)

        val id = attributeMap["ID"]
            ?: return TagParseResult.TagFailure("Missing required attribute \"ID\".")

        val startDateString = attributeMap["START-DATE"]
            ?: return TagParseResult.TagFailure("Missing required attribute \"START-DATE\".")
        // Any exception from parsing or converting the date is caught and turned into a failure
        // rather than thrown to the caller.
        val startDate = runCatching { TimeConverter.toSeconds(Util.parseXsDateTime(startDateString)) }.getOrNull()
            ?: return TagParseResult.TagFailure("Invalid \"START-DATE\": $startDateString.")

        // END-DATE is optional
        val endDate = attributeMap["END-DATE"]?.let {
            // The return inside let leaves parse itself, so an END-DATE that is present but cannot
            // be parsed fails the tag instead of being treated as absent.
            runCatching { TimeConverter.toSeconds(Util.parseXsDateTime(it)) }.getOrNull()
                ?: return TagParseResult.TagFailure("Invalid \"END-DATE\": $it.")
        }

        if (endDate != null && endDate < startDate) {
            return TagParseResult.TagFailure("\"END-DATE\" must be greater or equal to \"START-DATE\".")
        }

        // END-ON-NEXT counts as set whenever the attribute is present
        val endOnNext = attributeMap.containsKey("END-ON-NEXT")

        // END-ON-NEXT attribute also requires a CLASS attribute.
        val parentClass = attributeMap["CLASS"]
        if (endOnNext && parentClass == null) {
            return TagParseResult.TagFailure("\"END-ON-NEXT\" attribute without \"CLASS\" attribute.")
        }

        // A non-numeric DURATION becomes null and is then handled exactly as if the attribute were
        // missing, with no failure reported.
        val duration = attributeMap["DURATION"]?.toDoubleOrNull()

        // A tag with an END-ON-NEXT=YES attribute MUST NOT contain DURATION or END-DATE attributes.
        if (endOnNext && (duration != null || endDate != null)) {
            return TagParseResult.TagFailure(
                "A tag with an \"END-ON-NEXT\" attribute MUST NOT contain \"DURATION\" or" +
                    "\n \"END-DATE\" attributes.",
            )
        }

        if (duration != null && duration < 0) {
            return TagParseResult.TagFailure("\"DURATION\" must not be negative.")
        }

        val plannedDuration = attributeMap["PLANNED-DURATION"]?.toDoubleOrNull()
            ?.also {
                if (it < 0) {
                    return TagParseResult.TagFailure("\"PLANNED-DURATION\" must not be negative.")
                }
            }

        // The match on the X- prefix is case-sensitive, and the values are kept as raw strings.
        val clientDefinedAttributes = attributeMap.filterKeys { it.startsWith("X-") }

        return TagParseResult.TagSuccess(
            DateRangeMetadata(
                id,
                parentClass,
                startDate,
                AdVerification.computeDuration(duration, startDate, endDate),
                plannedDuration,
                endOnNext,
                clientDefinedAttributes,
            ),
        )
    }

    private companion object {
        private const val DATE_RANGE_TAG = "#EXT-X-DATERANGE:"
    }
}
