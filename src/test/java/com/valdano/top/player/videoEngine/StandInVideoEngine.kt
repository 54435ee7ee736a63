// Tests' engine for the top player, below the player SDK's licence check: the project's VideoEngine
// plays through the Tub and the SDK's player, whose licence check refuses (its licence stand-in always
// refuses), so the tests that follow the top player's own behaviour set PlayerBlockHost.engineFactory to
// this. It fetches the stream, reads an HLS playlist's segment durations and subtitle renditions, and
// runs a media clock that reports loaded/started/time/paused/seek/finished/error to the Player block as
// "videoEngine::callMethod" reports. It shows no picture.
package com.valdano.top.player.videoEngine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import com.valdano.nexus.BlockBridge
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Methods are called on the main thread, the fetch and playlist parsing run on `io`, and every
 * result is posted back to `main` before any field is changed.
 */
class StandInVideoEngine(context: Context, private val bridge: BlockBridge) : PlayerBlockHost.PlayerEngine {
    private val main = Handler(Looper.getMainLooper())
    private val io = Executors.newSingleThreadExecutor()
    private var duration = 0.0
    private var time = 0.0
    private var playing = false
    private var loaded = false
    private var startedAt = 0L
    /**
     * Each `load` takes a new id, so a fetch that finishes after a newer `load` has started is
     * thrown away.
     */
    private var loadId = 0
    private var tracks: List<Map<String, Any?>> = emptyList()
    private var subtitle: String? = null

    /**
     * Runs once a second while playing. Each run folds the elapsed time into `time` and restarts
     * `startedAt` from now. At the end it clamps the time to the duration, stops, and reports the
     * final time and then finished, without posting again. Example: with a duration of 660 and a
     * time of 659.4, one second later `position` gives 660, which finishes the media.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (!playing) return
            time = position()
            startedAt = SystemClock.uptimeMillis()
            if (time >= duration) {
                time = duration
                playing = false
                report("handleTimeChanged", mapOf("time" to time, "absoluteTime" to time))
                report("handleMediaFinished")
                return
            }
            report("handleTimeChanged", mapOf("time" to time, "absoluteTime" to time))
            main.postDelayed(this, 1000)
        }
    }

    /**
     * While playing, the position is the stored time plus the seconds since `startedAt`, capped at
     * the duration. Example: a time of 10 with 2500 ms elapsed gives 12.5.
     */
    private fun position() = if (playing) minOf(duration, time + (SystemClock.uptimeMillis() - startedAt) / 1000.0) else time

    private fun report(method: String, args: Map<String, Any?> = emptyMap()) =
        bridge.send("videoEngine::callMethod", mapOf("method" to method, "argMap" to args))

    override fun attach(container: ViewGroup) {}

    override fun load(url: String) {
        // Clears the previous media's state and stops its tick before the new fetch begins.
        unload()
        val id = ++loadId
        io.execute {
            val result = runCatching { readPlaylist(url) }
            main.post {
                if (id != loadId) return@post
                // On success it reports loaded, then each caption track, then ready, in that
                // order. A failed fetch, or a playlist that fails to parse, is reported as media
                // error 2001.
                result.fold(
                    onSuccess = { (seconds, subtitles) ->
                        duration = seconds
                        tracks = subtitles
                        loaded = true
                        report("handleMediaLoaded", mapOf("duration" to duration, "isLive" to false))
                        tracks.forEach { report("handleCaptionTrack", mapOf("track" to it)) }
                        report("handleMediaReady")
                    },
                    onFailure = { report("handleMediaError", mapOf("code" to 2001, "domain" to "engine", "message" to (it.message ?: "$it"))) }
                )
            }
        }
    }

    /** The playlist's total duration (the first variant's, for a master playlist) and its subtitle renditions. */
    private fun readPlaylist(url: String): Pair<Double, List<Map<String, Any?>>> {
        val text = fetch(url)
        if (!text.startsWith("#EXTM3U")) error("Not an HLS playlist: $url")
        val lines = text.lines().map { it.trim() }
        // A subtitle rendition without a NAME gets the id "subtitles-i", where i is its index
        // among the subtitle lines, such as "subtitles-0".
        val subtitles = lines.filter { it.startsWith("#EXT-X-MEDIA:") && it.contains("TYPE=SUBTITLES") }.mapIndexed { i, line ->
            fun attr(name: String) = Regex("$name=\"([^\"]*)\"").find(line)?.groupValues?.get(1)
            mapOf("id" to (attr("NAME") ?: "subtitles-$i"), "label" to attr("NAME"), "language" to attr("LANGUAGE"))
        }
        val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        if (variant >= 0) {
            // The first URI line after the first variant tag is resolved against the master's URL.
            // The duration comes from that variant, and the subtitles come from the master.
            val next = lines.drop(variant + 1).first { it.isNotEmpty() && !it.startsWith("#") }
            return readPlaylist(URL(URL(url), next).toString()).first to subtitles
        }
        // Adds the number before the comma on each segment line, so three lines of "#EXTINF:6.0,"
        // give 18.0.
        val seconds = lines.filter { it.startsWith("#EXTINF:") }
            .sumOf { it.removePrefix("#EXTINF:").substringBefore(',').toDouble() }
        return seconds to subtitles
    }

    private fun fetch(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Any status other than 200 fails the load; `disconnect` runs on both paths.
            if (connection.responseCode != 200) error("Stream answered ${connection.responseCode}: $url")
            return connection.inputStream.bufferedReader().readText()
        } finally {
            connection.disconnect()
        }
    }

    override fun play() {
        if (!loaded || playing) return
        // Playing after the end starts again from 0. The first tick follows one second later.
        if (time >= duration) time = 0.0
        playing = true
        startedAt = SystemClock.uptimeMillis()
        report("handleMediaStarted")
        main.postDelayed(tick, 1000)
    }

    override fun pause() {
        if (!playing) return
        time = position()
        playing = false
        main.removeCallbacks(tick)
        report("handlePaused")
    }

    override fun seek(time: Double) {
        if (!loaded) return
        // The "from" value is the live position, not the stored time, so a seek during play
        // reports where the clock really was.
        val from = position()
        report("handleMediaSeekingStarted", mapOf("fromContentTime" to from, "toContentTime" to time))
        // The target is clamped to the media: seeking to 700 with a duration of 660 stores 660,
        // and the next tick finishes the media if it is playing.
        this.time = time.coerceIn(0.0, duration)
        startedAt = SystemClock.uptimeMillis()
        report("handleMediaSeekingFinished", mapOf("seekResultContentTime" to this.time))
    }

    override fun unload() {
        main.removeCallbacks(tick)
        playing = false
        loaded = false
        time = 0.0
        duration = 0.0
        tracks = emptyList()
        subtitle = null
    }

    override fun selectSubtitle(id: String?) {
        // Keeps the id only when a loaded track has it; an unknown id or null clears the
        // selection.
        subtitle = id?.takeIf { wanted -> tracks.any { it["id"] == wanted } }
    }

    /**
     * Each track is returned as a new map with "selected" added, true only for the chosen id.
     */
    override fun subtitleTracks(): List<Map<String, Any?>> = tracks.map { it + ("selected" to (it["id"] == subtitle)) }
}
