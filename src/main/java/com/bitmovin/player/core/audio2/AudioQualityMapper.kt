/*
 * Converts a media3 Format into an AudioQuality whose label is replaced by the result of
 * AnchorLinkMapper.map for the source config. It also emits a MediaFiltered source warning that
 * describes a Format which was dropped from the source.
 */
package com.bitmovin.player.core.audio2

import androidx.media3.common.Format
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.labeling.AnchorLinkMapper
import com.bitmovin.player.core.deficiency.DeficiencyService2
import java.util.UUID

fun Format.toAudioQuality(sourceConfig: SourceConfig): AudioQuality {
    // A Format without an id gets a new random UUID, so mapping the same id-less Format twice
    // gives two different ids.
    val id = this.id ?: UUID.randomUUID().toString()

    // The label first holds the bitrate in whole kbps (128000 becomes "128kbps"), and copy then
    // overwrites it with the mapped label.
    return AudioQuality(
        id = id,
        label = "${this.bitrate / 1000}kbps",
        bitrate = this.bitrate,
        averageBitrate = this.averageBitrate,
        peakBitrate = this.peakBitrate,
        codec = this.codecs,
    ).let { audioQuality ->
        AnchorLinkMapper.map(sourceConfig, audioQuality).let { anchorLink ->
            audioQuality.copy(label = anchorLink)
        }
    }
}

internal fun reportFilteredAudioQuality(deficiencyService: DeficiencyService2, format: Format) {
    // The message reads the Format's fields directly, so any of them that are null appear as
    // "null" in the text.
    deficiencyService.emit(
        SourceEvent.Warning(
            code = SourceWarningCode.MediaFiltered,
            message = "The audio quality with ID ${format.id}, language ${format.language}, " +
                "codecs ${format.codecs} and bitrate ${format.bitrate} " +
                "was filtered out of the source",
        ),
    )
}
