/*
 * Turns a media3 Format into the player's VideoQuality and reports a Format that was filtered out
 * of playback as a MediaFiltered source warning. warnFiltered only forwards to the private builder
 * of the warning text.
 */
package com.bitmovin.player.core.quality

import androidx.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.DeficiencyService2
import com.bitmovin.player.core.sourceconfig.SourceConfigHelper
import java.util.UUID

/**
 * Fields are put into the message through string templates, so a missing id or codecs shows as the
 * text "null".
 */
private fun sendFilteredWarning(deficiencyService: DeficiencyService2, format: Format) {
    deficiencyService.emit(
        SourceEvent.Warning(
            code = SourceWarningCode.MediaFiltered,
            message = "The video quality with " +
                "ID ${format.id}, " +
                "codecs ${format.codecs}, " +
                "width ${format.width}, " +
                "height ${format.height} and " +
                "bitrate ${format.bitrate} " +
                "was filtered out of the playback session",
        ),
    )
}

internal fun warnFiltered(deficiencyService: DeficiencyService2, format: Format) {
    sendFilteredWarning(deficiencyService, format)
}

/**
 * A null Format id gets a random UUID, so two calls for the same id-less Format give different
 * ids. The default label uses integer division, e.g. 1280x720 at 2500000 bps gives "1280x720,
 * 2500kbps".
 */
internal fun Format.toVideoQuality(sourceConfig: SourceConfig): VideoQuality {
    val videoQuality = VideoQuality(
        id = id ?: UUID.randomUUID().toString(),
        label = "${width}x${height}, ${bitrate / 1000}kbps",
        bitrate = bitrate,
        averageBitrate = averageBitrate,
        peakBitrate = peakBitrate,
        codec = codecs,
        frameRate = frameRate,
        width = width,
        height = height,
    )

    // The helper gets the source config and the default quality and returns the final label; copy
    // keeps every other field unchanged.
    val label = SourceConfigHelper.applyConfig(sourceConfig, videoQuality)
    return videoQuality.copy(label = label)
}
