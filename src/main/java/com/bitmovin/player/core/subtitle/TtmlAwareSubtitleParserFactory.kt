/*
 * Routes TTML subtitles to a TTML parser that receives the workaround switch, and delegates every
 * other format. The three methods must agree on the MIME type check, so that TTML is both reported
 * as supported and created by this factory.
 */
package com.bitmovin.player.core.subtitle

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.extractor.text.SubtitleParser
import com.bitmovin.player.core.ttml.WorkaroundTtmlParser

internal class TtmlAwareSubtitleParserFactory(
    private val delegateFactory: SubtitleParser.Factory,
    private val shouldApplyTtmlRegionWorkaround: () -> Boolean
) : SubtitleParser.Factory {

    override fun create(format: Format): SubtitleParser {
        return when (format.sampleMimeType) {
            // The switch is passed unevaluated, so its value is not fixed here when the parser is
            // created.
            MimeTypes.APPLICATION_TTML -> WorkaroundTtmlParser(shouldApplyTtmlRegionWorkaround)
            else -> delegateFactory.create(format)
        }
    }

    override fun supportsFormat(format: Format): Boolean = when (format.sampleMimeType) {
        MimeTypes.APPLICATION_TTML -> true
        else -> delegateFactory.supportsFormat(format)
    }

    override fun getCueReplacementBehavior(format: Format): Int = when (format.sampleMimeType) {
        MimeTypes.APPLICATION_TTML -> Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
        else -> delegateFactory.getCueReplacementBehavior(format)
    }
}
