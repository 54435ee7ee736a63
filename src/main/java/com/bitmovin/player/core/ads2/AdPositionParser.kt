package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import java.util.regex.Pattern

internal object AdPositionParser {
    // accepts "pre", "post", whole percentages like 25% and timestamps in the format 00:00:00.000
    private val timeRegex = Pattern.compile(
        "pre|post|[0-9]+%|([0-9]+:)?([0-9]+:)?[0-9]+(\\.[0-9]+)?",
        Pattern.CASE_INSENSITIVE,
    )

    /**
     * Formats: "pre" gives 0.0, "post" gives the content duration, "25%" of 600 s gives 150.0, and
     * "01:02:03.5" gives (1*60+2)*60+3.5 = 3723.5 seconds.
     */
    fun parsePosition(adItem: AdItem, contentDuration: Double?): Double? {
        // Check if the provided position string matches a valid format
        if (!timeRegex.matcher(adItem.position).matches()) {
            // A malformed position yields null rather than throwing.
            return null
        }

        return when {
            // Stays null until a content duration is known.
            adItem.position.equals("post", ignoreCase = true) -> contentDuration

            adItem.position.equals("pre", ignoreCase = true) -> 0.0

            adItem.position.endsWith("%") -> {
                val percent = (adItem.position.dropLast(1).toDouble()).coerceIn(0.0, 100.0)
                // Clamped to 0..100 percent and turned into a factor of the content duration
                val percentFactor = (percent / 100)
                // 0% resolves to 0.0 even without a duration; any other percentage needs one.
                if (percentFactor == 0.0) {
                    0.0
                } else {
                    contentDuration?.times(percentFactor)
                }
            }

            else -> {
                // Convert time format (hh:mm:ss) to seconds
                adItem.position.split(":")
                    .takeLast(3)
                    .fold(0.0) { acc, value ->
                        acc * 60 + value.toDouble() // convert each element to seconds
                    }
            }
        }
    }
}
