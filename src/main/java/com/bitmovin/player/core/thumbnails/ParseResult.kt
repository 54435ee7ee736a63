/*
 * Outcome of parsing one thumbnail playlist: either a warning to report or the thumbnails it
 * produced.
 */
package com.bitmovin.player.core.thumbnails

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Wrapper class for parseManifest return values
 */
internal sealed class ParseResult {
    data class Warning(val warning: SourceEvent.Warning) : ParseResult()
    data class Success(val thumbnails: List<Thumbnail>) : ParseResult()
}
