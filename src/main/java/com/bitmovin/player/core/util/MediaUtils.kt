/*
 * Holds stateless helpers for time formatting and unit conversion, subtitle MIME lookup by URL
 * extension, Cast connection checks, null-aware equality, offline stream key loading and
 * map-to-pair conversion.
 */
package com.bitmovin.player.core.util

import android.util.Pair
import androidx.media3.common.StreamKey
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.streamkey.StreamTrackKey
import com.bitmovin.player.core.trackstate.KeySystemFactory
import com.bitmovin.player.core.trackstate.KeySystemSelector
import com.google.android.gms.cast.framework.CastSession
import java.util.regex.Pattern

internal object MediaUtils {
    @JvmStatic
    fun formatTime(timeInMs: Long): String {
        val builder = StringBuilder()
        // Milliseconds
        val millisecondsTime = timeInMs % 1000
        // Seconds
        val secondsTime = (timeInMs / 1000) % 60
        // Minutes
        var minutesTime = (timeInMs / 1000) / 60
        // Hours
        val hoursTime = minutesTime / 60

        // Hours appear only when nonzero and are not zero-padded, and only then are the minutes
        // reduced to 0–59: 3723004 ms gives 1:02:03.004.
        if (hoursTime > 0) {
            minutesTime -= (60 * hoursTime)
            builder.append(hoursTime).append(":")
        }

        builder.append(String.format("%02d:%02d.%03d", minutesTime, secondsTime, millisecondsTime))
        // Removes the zeros after the decimal point, then appends a single 0 once the point is reached
        for (i in builder.length - 1 downTo 1) {
            // Trailing zeros of the milliseconds are dropped, but one digit always stays after the
            // point: 61500 ms gives 01:01.5, and 60000 ms gives 01:00.0.
            if (builder[i] == '0') {
                builder.deleteCharAt(i)
            } else if (builder[i] == '.') {
                builder.append(0)
                break
            } else {
                break
            }
        }
        return builder.toString()
    }

    fun toSeconds(millis: Long) = millis.toDouble() / 1000

    @JvmStatic
    fun toSecondsFromMicros(micros: Long) = micros.toDouble() / 1_000_000

    /**
     * Truncates toward zero, so 1.2345 s gives 1234 ms.
     */
    @JvmStatic
    fun toMillis(seconds: Double) = (seconds * 1000).toLong()

    fun getSubtitleMimeType(url: String?): String? {
        if (url == null) return null

        // Each pattern needs the extension at the very end or just before a '?' query, ignoring
        // case: "sub.VTT?t=1" matches, but "sub.vtt/x" does not.
        val webVttExtensionRegex = Pattern.compile("\\.vtt($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val ssaExtensionRegex = Pattern.compile("\\.ssa($|\\?.*$)", Pattern.CASE_INSENSITIVE)
        val ttmlExtensionRegex = Pattern.compile("\\.(ttml|xml)($|\\?.*$)", Pattern.CASE_INSENSITIVE)

        // The first match wins, .xml counts as TTML, and any other extension gives null.
        return when {
            webVttExtensionRegex.matcher(url).find() -> "text/vtt"
            ssaExtensionRegex.matcher(url).find() -> "text/x-ssa"
            ttmlExtensionRegex.matcher(url).find() -> "application/ttml+xml"

            else -> null
        }
    }

    @JvmStatic
    fun isCastConnected(castSession: CastSession?): Boolean {
        return castSession?.isConnected ?: false
    }

    @JvmStatic
    fun equalsNullable(first: Any?, second: Any?): Boolean {
        if (first == null) {
            return second == null
        }
        return first == second
    }

    fun getOfflineStreamKeys(sourceConfig: SourceConfig?): List<StreamKey>? {
        // Only offline configs restricted to offline playback yield keys; any other config gives
        // null rather than an empty list.
        if (sourceConfig !is OfflineSourceConfig) {
            return null
        }

        val offlineSourceConfig: OfflineSourceConfig = sourceConfig
        if (!offlineSourceConfig.isRestrictToOffline) {
            return null
        }

        // Loads the stored track state through the key system handlers and keeps only the stream
        // keys of entries whose track key is a StreamTrackKey.
        val selector = KeySystemSelector(offlineSourceConfig.trackStateFile)
        return selector.load(*KeySystemFactory.handlers)
            .mapNotNull { (it.trackKey as? StreamTrackKey)?.streamKey }
    }

    @JvmStatic
    fun mapToPairs(map: Map<*, *>): List<Pair<*, *>> {
        return ArrayList<Pair<*, *>>(map.size).also { result ->
            for ((key, value) in map) {
                result.add(Pair.create(key, value))
            }
        }
    }
}
