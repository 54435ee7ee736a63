/*
 * Turns a raw ad-break map into an AdBreakInfo by reading "adBreakTime" as a number and picking a
 * position label from it. 0.0 means a pre-roll and -1.0 a post-roll, whose time becomes the video
 * duration. Any other value is used as the label itself. Each break gets a random UUID and an
 * empty VAST tag.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import java.util.Locale
import java.util.UUID

object AdBreakFactory {
    fun createAdBreak(adBreak: Map<String, Any?>, videoDuration: Double?, onWarning: (PlayerWarningCode, String) -> Unit): AdBreakInfo {
        return parseAdBreak(adBreak, videoDuration, onWarning)
    }

    private fun parseAdBreak(
        adBreak: Map<String, Any?>,
        videoDuration: Double?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): AdBreakInfo {
        // A missing or null "adBreakTime" gives 0.0, so the break is treated as a pre-roll.
        var adBreakTime = (adBreak["adBreakTime"] as String?)?.let {
            try {
                it.toDouble()
            } catch (nfe: NumberFormatException) {
                // An unparsable string also becomes 0.0 (pre-roll), after a warning is reported.
                0.0.also { _ ->
                    "Couldn't convert adBreakTime string to double. Value: $it".let { message ->
                        onWarning(PlayerWarningCode.AdvertisingGeneral, message)
                    }
                }
            }
        } ?: 0.0

        val position: String
        when (adBreakTime) {
            0.0 -> position = "pre"

            -1.0 -> {
                position = "post"
                // With no known duration this falls back to Double.MIN_VALUE, the smallest
                // positive double.
                adBreakTime = videoDuration ?: Double.MIN_VALUE
            }

            else -> {
                // %f gives six decimals, so 12.5 becomes "12.500000"; Locale.ROOT keeps the dot as
                // decimal separator.
                position = String.format(Locale.ROOT, "%f", adBreakTime)
            }
        }

        return AdBreakInfo(
            UUID.randomUUID().toString(),
            adBreakTime,
            position,
            AdTag("", AdTagType.Vast)
        )
    }
}
