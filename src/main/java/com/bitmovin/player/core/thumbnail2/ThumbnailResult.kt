/*
 * Outcome of a thumbnail lookup: a failure message, or a success whose thumbnail may be null.
 */
package com.bitmovin.player.core.thumbnail2

import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal sealed class ThumbnailResult {
    data class Failure(val message: String) : ThumbnailResult()

    data class Success(val thumbnail: Thumbnail?) : ThumbnailResult()
}
