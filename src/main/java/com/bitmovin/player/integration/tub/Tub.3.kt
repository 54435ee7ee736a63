/*
 * Wraps a Player and layers Yospace ad handling on top of it. Handler lambdas are registered on
 * the wrapped player, ad-break durations are used to map playhead time, and, for live assets only,
 * in-band EMSG metadata is parsed into SegmentMetadata and pushed through a channel. A main-thread
 * poll every 250 ms feeds quartile reporting. Session-start failures end either in fallback
 * playback plus a warning, or in an error event plus unload.
 */
package com.bitmovin.player.integration.tub

import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventEmitter
import com.bitmovin.player.integration.tub.reporting.ConditionsEvent
import com.bitmovin.player.integration.yospace.AdTimeline
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.yospace.admanagement.AdResource as U_2
import com.yospace.admanagement.AdManagementSession as X_2
import com.yospace.admanagement.Advert as n_2
import com.yospace.admanagement.SegmentMetadata as q0_2
import com.yospace.admanagement.CompanionCreative as t_2
import java.util.EnumSet
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel

@Suppress("TooManyFunctions", "LargeClass")
class Tub : Player {

    /**
     * The wrapped player; listeners, the analytics task and the media-session seeks read it, so it
     * must be assigned before any of them run.
     */
    private lateinit var player: Player
    private lateinit var handler: Handler
    private lateinit var tubEventEmitter: TubEventEmitter
    /**
     * Every handler below must be assigned before addEventListeners runs, or that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onMetadata: (PlayerEvent.Metadata) -> Unit
    private lateinit var onPaused: (PlayerEvent.Paused) -> Unit
    private lateinit var onPlaying: (PlayerEvent.Playing) -> Unit
    private lateinit var onPlaybackFinished: (PlayerEvent.PlaybackFinished) -> Unit
    private lateinit var onLoaded: (SourceEvent.Loaded) -> Unit
    private lateinit var onUnloaded: (SourceEvent.Unloaded) -> Unit
    private lateinit var onStallEnded: (PlayerEvent.StallEnded) -> Unit
    private lateinit var onStallStarted: (PlayerEvent.StallStarted) -> Unit
    private lateinit var onTimeChanged: (PlayerEvent.TimeChanged) -> Unit
    private lateinit var onReady: (PlayerEvent.Ready) -> Unit
    private lateinit var onSeek: (PlayerEvent.Seek) -> Unit
    private lateinit var onTimeShifted: (PlayerEvent.TimeShifted) -> Unit
    private lateinit var onSeeked: (PlayerEvent.Seeked) -> Unit
    /**
     * Readable from outside but set only here; when null, fast-forward and rewind skip the
     * relative-to-absolute conversion.
     */
    var adTimeline: AdTimeline? = null
        private set
    /**
     * Holds at most one Timer, because createAnalyticsReportingTimer cancels the previous one
     * before making a new one.
     */
    private var analyticsTimer: Timer? = null

    /**
     * Created only for LIVE assets; closing it cancels timedMetadataJob and removes the Metadata
     * listener added with it.
     */
    private var timedMetadataChannel: Channel<q0_2>? = null
    private var timedMetadataJob: Job? = null
    /**
     * Offset in seconds of the Timeline due to the presence of previous ad breaks.
     */
    private var mediaBaseTime: Double = 0.0
    /**
     * Its assetType decides whether createSourceSpecificFlows builds the live metadata channel;
     * null means no channel.
     */
    private var yospaceSourceConfig: YospaceSourceConfiguration? = null

    /**
     * Copies category, change, from and to into a TubEvent unchanged and emits it on the calling
     * thread, unlike the error path below, which posts to the handler.
     */
    private fun emitPlaybackConditionChanged(conditions: ConditionsEvent.ChangedConditions) {
        tubEventEmitter.emit(
            TubEvent.PlaybackConditionChangedEvent(
                category = conditions.category,
                change = conditions.change,
                from = conditions.from,
                to = conditions.to,
            ),
        )
    }
    /**
     * Listeners go on the wrapped player, not on this wrapper, so these handlers see the
     * underlying player's events directly.
     */
    private fun addEventListeners() {
        player.on(PlayerEvent.Metadata::class.java, onMetadata)
        player.on(PlayerEvent.Paused::class.java, onPaused)
        player.on(PlayerEvent.Playing::class.java, onPlaying)
        player.on(PlayerEvent.PlaybackFinished::class.java, onPlaybackFinished)
        player.on(SourceEvent.Loaded::class.java, onLoaded)
        player.on(SourceEvent.Unloaded::class.java, onUnloaded)
        player.on(PlayerEvent.StallEnded::class.java, onStallEnded)
        player.on(PlayerEvent.StallStarted::class.java, onStallStarted)
        player.on(PlayerEvent.TimeChanged::class.java, onTimeChanged)
        player.on(PlayerEvent.Ready::class.java, onReady)
        player.on(PlayerEvent.Seek::class.java, onSeek)
        player.on(PlayerEvent.Seeked::class.java, onSeeked)
        player.on(PlayerEvent.TimeShifted::class.java, onTimeShifted)
    }

    /**
     * Sets `mediaBaseTime` to the total duration of the ad breaks that start at or before the given time.
     * @param time playhead position (in seconds)
     */
    private fun adjustMediaTimeBase(time: Double) {
        // Break start and duration are divided by 1000 because they are in milliseconds and time
        // is in seconds. Example: breaks at 0 s (30 s long) and 600 s (60 s long) give 30 for time
        // 300 and 90 for time 600.
        var timeline = 0.0
        for (adBreak in adBreaks.orEmpty()) {
            val adBreakStart = adBreak.start / 1000.0
            val adBreakDuration = adBreak.duration / 1000.0
            // The test is strict, so a break starting exactly at time still counts toward the
            // offset.
            if (adBreakStart > time) {
                continue
            }
            timeline += adBreakDuration
        }
        mediaBaseTime = timeline
    }

    /**
     * Maps an absolute position to a time shift. Past the range end gives 0, before the start
     * gives maxTimeShift, and otherwise it is the negative distance from the end. Example: range
     * 100..400 with position 350 gives -50.
     */
    private fun calculateTimeshiftFromPosition(position: Double): Double {
        return if (position > seekableRange.end) {
            0.0
        } else if (position < seekableRange.start) {
            maxTimeShift
        } else {
            -1 * (seekableRange.end - position)
        }
    }

    /**
     * Each entry is cast to EventMessage, so a non-EMSG entry throws ClassCastException. The
     * payload is read as UTF-8 text of the form KEY=VALUE,KEY=VALUE; for a repeated key, the last
     * value seen across all entries wins.
     */
    private fun PlayerEvent.Metadata.convertEmsgToId3(): q0_2? {
        var ymid: String? = null
        var yseq: String? = null
        var ytyp: String? = null
        var ydur: String? = null
        var yprg: String? = null

        for (i in 0 until this.metadata.length()) {
            val metadata = (this.metadata[i] as EventMessage).messageData.toString(charset = Charsets.UTF_8)
            metadata.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
                // Splitting on "=" keeps only pair[1], so "YMID=a=b" stores "a". "YDUR=" loses its
                // trailing empty piece and has size 1, so it is skipped.
                val pair = it.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size > 1) {
                    val key = pair[0]
                    val value = pair[1]
                    BitLog.d("Key: $key, value: $value")
                    when (key) {
                        "YMID" -> ymid = value
                        "YSEQ" -> yseq = value
                        "YTYP" -> ytyp = value
                        "YDUR" -> ydur = value
                        "YPRG" -> yprg = value
                    }
                }
            }
        }
        // Returns null unless YMID, YSEQ, YTYP and YDUR were all found; the playhead comes from
        // yospaceTime at the moment of conversion.
        return generateTimedMetadata(ymid, yseq, ytyp, ydur, yprg, yospaceTime)
    }

    /**
     * Cancels any running timer first, so repeated calls never leave two pollers running.
     */
    private fun createAnalyticsReportingTimer() {
        destroyAnalyticsReportingTimer()

        analyticsTimer = Timer()
        val timerHandler = Handler(Looper.getMainLooper())
        analyticsTimer?.schedule(
            /* task = */
            object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's background thread, so the player reads are
                    // posted to the main looper.
                    timerHandler.post {
                        this@Tub.player
                            .let { player ->
                                AdQuartileReportingMachine.reportQuartile(
                                    mediaTime = player.currentTime,
                                    sessionVersion = yospaceSessionVersion,
                                    sourceDuration = player.duration,
                                )
                            }
                    }
                }
            },
            /* delay = */
            0,
            /* period = */
            250,
        )
    }

    /**
     * An UNLIMITED channel never rejects for capacity, so trySend can fail only when closed or
     * after some other failure. For non-LIVE assets nothing is created and timedMetadataChannel
     * stays as it was.
     */
    private fun createSourceSpecificFlows() {
        if (yospaceSourceConfig?.assetType == X_2.SessionMode.LIVE) {
            timedMetadataChannel = Channel(Channel.UNLIMITED)

            val sendToFlow: (PlayerEvent.Metadata) -> Unit = { metadata: PlayerEvent.Metadata ->
                metadata.toTimedMetadata()?.let { tM ->
                    timedMetadataChannel?.let { channel ->
                        val result = channel.trySend(tM)
                        // isClosed is checked first because a closed result also reports
                        // isFailure.
                        if (result.isClosed) {
                            BitLog.e("Timed Metadata channel was closed on send")
                        } else if (result.isFailure) {
                            BitLog.e("Send to Timed Metadata channel failed")
                        }
                    }
                }
            }
            addListener(PlayerEvent.Metadata::class.java, sendToFlow)

            // Closing the channel is the single teardown trigger. It cancels the consuming job and
            // detaches sendToFlow, so no metadata is sent after close.
            timedMetadataChannel?.invokeOnClose {
                timedMetadataJob?.cancel(CancellationException("Content unloading."))
                removeListener(PlayerEvent.Metadata::class.java, sendToFlow)
            }
        }
    }

    /**
     * Safe to call repeatedly; with no timer it only sets the field to null.
     */
    private fun destroyAnalyticsReportingTimer() {
        analyticsTimer?.cancel()
        analyticsTimer = null
    }

    /**
     * VOD ranges run from 0 to duration. Live ranges are derived from currentTime, timeShift and
     * maxTimeShift, with the computed values passed crosswise into TimeRange.
     */
    private fun generateSeekableRange(): TimeRange {
        return if (isLive) {
            val start = currentTime - timeShift
            val end = start + maxTimeShift
            TimeRange(start = end, end = start)
        } else {
            TimeRange(0.0, duration)
        }
    }

    private fun generateTimedMetadata(
        ymid: String?,
        yseq: String?,
        ytyp: String?,
        ydur: String?,
        yprg: String?,
        playhead: Long?,
    ): q0_2? {
        // The playhead check applies to callers of this method in general, since the live caller
        // passes a non-null yospaceTime.
        return if (ymid != null && yseq != null && ytyp != null && ydur != null && playhead != null) {
            q0_2.createFromMetadata(ymid, yseq, ytyp, ydur, playhead)
        } else {
            null
        }
    }

    private fun n_2.getCompanions(): List<t_2> {
        var results = emptyList<t_2>()
        // Collects HTML, then STATIC, then IFRAME creatives, dropping nulls; each += builds a new
        // list.
        for (type in EnumSet.of(U_2.ResourceType.HTML, U_2.ResourceType.STATIC, U_2.ResourceType.IFRAME)) {
            results += getCompanionCreative(type).filterNotNull()
        }
        return results
    }

    /**
     * Only the listed negative codes get fixed text; a null or any other code returns the caller's
     * message unchanged.
     */
    private fun getInitErrorMessage(resultCode: Int?, message: String): String {
        return when (resultCode) {
            -1 -> "failed to establish an HTTP connection"
            -2 ->
                "failed to complete connection or read the HTTP response before a timeout occurred"
            -3 -> "the request URL is malformed"
            -11 ->
                "the stream is not configured for DVRLive playback; DVRLive"
            -20 ->
                "the manifest is corrupt or of an unknown format"
            -21 ->
                "the host provided a fallback URL instead of a manifest"
            else -> message
        }
    }

    private fun getMediaSessionCallback(): MediaSession.Callback {
        return object : MediaSession.Callback() {
            override fun onPlay() {
                this@Tub.play()
            }

            override fun onPause() {
                this@Tub.pause()
            }

            /**
             * MediaSession positions are in milliseconds; for example, 90000 becomes a seek to
             * 90.0 seconds.
             */
            override fun onSeekTo(pos: Long) {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    this@Tub.seek(pos / 1000.0)
                }
            }

            override fun onFastForward() {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    // Steps from the wrapped player's current time by SEEK_FAST_TIME, then
                    // converts to absolute time when an adTimeline exists, because the player time
                    // excludes ad breaks.
                    var time = this@Tub.player.currentTime + SEEK_FAST_TIME
                    // convert the relative player time to the absolute time
                    adTimeline?.let { timeline ->
                        time = timeline.relativeToAbsolute(time)
                    }
                    this@Tub.seek(time)
                }
            }

            override fun onRewind() {
                // seeking is ignored during ad breaks
                if (activeAdBreak == null) {
                    // Same as fast-forward, but steps back by SEEK_FAST_TIME.
                    var time = this@Tub.player.currentTime - SEEK_FAST_TIME
                    // convert the relative player time to the absolute time
                    adTimeline?.let { timeline ->
                        time = timeline.relativeToAbsolute(time)
                    }
                    this@Tub.seek(time)
                }
            }
        }
    }

    /**
     * Recomputed by calling yospaceTime() on every read; no value is cached.
     */
    private val yospaceTime: Long
        get() {
            return yospaceTime()
        }

    /**
     * The session is reset before any branch. For -21 with a fallback URL, playback restarts on
     * that URL and a warning follows. For -21 without one, nothing else happens. Any other code
     * emits an error and unloads.
     */
    private fun handleYospaceInitSessionFailure(
        errorCode: Int,
        resultCode: Int?,
        message: String,
        fallbackUrl: String?,
    ) {
        resetYospaceSession()
        if (resultCode == -21) {
            if (fallbackUrl != null) {
                BitLog.d("Yospace Error : (resultCode: $resultCode), (message: ${getInitErrorMessage(resultCode, message)})")
                startPlayback(fallbackUrl)
                tubEventEmitter.emit(
                    TubEvent.WarningEvent(
                        code = SourceWarningCode.General.value,
                        name = "Fallback URL",
                        message = "the host provided a fallback URL instead of a manifest",
                    ),
                )
            }
        } else {
            // The error is queued on handler, so unload() below can run before listeners receive
            // the ErrorEvent.
            handler.post {
                tubEventEmitter.emit(
                    TubEvent.ErrorEvent(
                        code = errorCode,
                        message = getInitErrorMessage(resultCode, message),
                    ),
                )
            }

            BitLog.d("YoSpace session failed (errorCode: $errorCode) (resultCode: $resultCode), shutting down playback...")
            unload()
        }
    }
}
