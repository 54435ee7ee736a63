/*
 * Turns network-related playback problems of a Tub player into ranked conditions, where a lower
 * code outranks a higher one. Player download events raise or clear segment failure, manifest
 * failure and poor network. Connectivity callbacks raise and clear the offline condition.
 * StallMonitor events copy the buffer average and stall totals into the current condition's
 * metadata. Time-change events collect buffer samples in bufferData and refresh ad timing metadata
 * on the current condition. Listeners and the network callback are set up in init, and destroy
 * removes the player listeners and the callback.
 */
package com.bitmovin.player.integration.tub.reporting.categories

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.integration.tub.BitLog
import com.bitmovin.player.integration.tub.Tub
import com.bitmovin.player.integration.tub.event.TubBaseEventListener
import com.bitmovin.player.integration.tub.event.TubEvent
import com.bitmovin.player.integration.tub.event.TubEventListener
import com.bitmovin.player.integration.tub.reporting.StallEvent
import com.bitmovin.player.integration.tub.reporting.StallMonitor

import java.net.URL
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The context is used only to look up the ConnectivityManager. The player supplies events, buffer
 * levels, timing and ad data.
 */
class NetworkConditionMonitor(context: Context, val player: Tub) : ConditionMonitor<NetworkCondition>(player) {
    /**
     * Every handler reads conditions.current to decide whether to clear it or enrich its metadata.
     * Only this class and subclasses can replace it.
     */
    override var conditions: Conditions<NetworkCondition> = Conditions()
        protected set

    /**
     * getSystemService returns an untyped service, so the cast is needed to reach the network
     * callback API.
     */
    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Assigned at the end of init, after the network callback is registered. canAdd and the stall
     * handlers rely on it.
     */
    private val stallMonitor: StallMonitor
    private val networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Holds a running sum of forward video buffer levels and a sample count, and
     * updateConditionOnStall averages them. Each TimeChanged tick adds one sample. Estimated
     * stalls raise only the count, so each one acts as a zero-buffer sample.
     */
    private var bufferData = BufferData()

///////////////////////////////////////////////////////////////////////////////////////
/** PUBLIC METHODS */
///////////////////////////////////////////////////////////////////////////////////////

    override fun destroy() {
        super.destroy()
        // unregisterNetworkCallback throws if the callback was never registered, which happens
        // when registration failed in init. The error is swallowed so the listener removal below
        // still runs.
        runCatching {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        // Removal uses the same listener instances passed to addListener in init, so these fields
        // must not be recreated.
        this.player.removeListener(SourceEvent.DownloadFinished::class.java, onDownloadFinished)
        this.player.removeListener(TubEvent.Seeked::class.java, onSeeked)
        this.player.removeListener(TubEvent.TimeShifted::class.java, onShifted)
        this.player.removeListener(SourceEvent.Loaded::class.java, onSourceLoaded)
        this.player.removeListener(SourceEvent.Unloaded::class.java, onSourceUnloaded)
        this.player.removeListener(PlayerEvent.TimeChanged::class.java, onTimeChanged)
    }

    override fun reset() {
        super.reset()
        // Starts a fresh buffer average; onSourceLoaded calls this so samples from one source do
        // not carry into the next.
        bufferData = BufferData()
    }

    /**
     * A non-null condition is accepted only when its code is strictly lower than the current code,
     * and any code is accepted when nothing is current (MAX_VALUE). For example, current 3 and
     * incoming 2 is granted, while incoming 3 is denied, so duplicates are rejected. A null
     * condition passes the code test. Nothing is accepted while a seek is in progress.
     */
    override fun canAdd(condition: NetworkCondition?): Boolean {
        val isSeeking = stallMonitor.isSeeking
        val allowAdd = condition?.let {
            it.code < (conditions.current?.code ?: Integer.MAX_VALUE)
        } ?: true

        // This block only logs. Seeking is checked first, so the log reports a seek even when the
        // code alone would pass.
        when {
            isSeeking -> {
                BitLog.d("[canAdd] denied (currently seeking)")
            }
            allowAdd -> {
                BitLog.d("[canAdd] granted (setting condition to: $condition)")
            }
            else -> {
                BitLog.d("[canAdd] denied (incoming code '${condition?.code}' doesn't outweigh current code '${conditions.current?.code}')")
            }
        }

        return !isSeeking && allowAdd
    }

///////////////////////////////////////////////////////////////////////////////////////
/** PRIVATE METHODS */
///////////////////////////////////////////////////////////////////////////////////////

    private fun checkForSegmentDownloadFailure(event: SourceEvent.DownloadFinished) {
        // Failed media downloads always attempt to add a failure, with a missing URL stored as an
        // empty string.
        if (!event.isSuccess) {
            add(NetworkCondition.SegmentDownloadFailureCondition(event.url.orEmpty(), event.httpStatus))
        } else if (conditions.current?.code == NetworkConditionCode.SegmentDownloadFailure.code) {
            when {
                (conditions.current as NetworkCondition.SegmentDownloadFailureCondition).problemSegment == event.url -> remove(NetworkConditionCode.SegmentDownloadFailure.code)
                isVariantOf(event.url.orEmpty(), (conditions.current as NetworkCondition.SegmentDownloadFailureCondition).problemSegment) -> remove(NetworkConditionCode.SegmentDownloadFailure.code)
            }
        }
    }

    // segment URL patterns per playback mode; the capture groups identify a segment across variants
    private val regExps: Map<Mode, Regex> = mapOf(
            Mode.LIVE to Regex(""".+/.+(\d+)\.mp4"""),
            Mode.VOD to Regex(""".+_\d+_(\d+)_(\d+)\.mp4"""),
            Mode.CLIP to Regex(""".+/.+(\d+)\.(?:mp4|m4s)"""),
            Mode.ADS to Regex("""(.+)/u-6600.+-(\d+)\.mp4""")
    )

    /**
     * The order sets precedence: an ad-pattern URL wins over live playback, live wins over a clip
     * host, and VOD is the fallback.
     */
    private fun getMode(problemUrl: String): Mode {
        return when {
            isAdSegment(problemUrl) -> Mode.ADS
            player.isLive -> Mode.LIVE
            isClip(player.source?.config?.url) -> Mode.CLIP
            else -> Mode.VOD
        }
    }

    private fun isAdSegment(url: String): Boolean {
        // A thrown exception or a missing pattern counts as not an ad segment.
        return runCatching { regExps[Mode.ADS]?.matches(url) == true }.getOrDefault(false)
    }

    private fun isClip(url: String?): Boolean {
        // A clip is a source URL whose host starts with "clips". A null or malformed URL yields
        // false.
        return url?.let { runCatching { URL(it).host.indexOf("clips") == 0 }.getOrDefault(false) } ?: false
    }

    /**
     * The mode is chosen from the problem URL alone, and its pattern must then match both URLs
     * fully, or the result is false. LIVE and CLIP compare one capture group. ADS and VOD require
     * the first group to agree and then decide on the second.
     */
    private fun isVariantOf(successUrl: String, problemUrl: String): Boolean {
        var result = false

        BitLog.d("[isVariantOf] successUrl: $successUrl, problemUrl: $problemUrl")

        val urls = listOf(successUrl, problemUrl)
        val mode = getMode(problemUrl)
        val regEx = regExps[mode]
        regEx?.let {
            if (!urls.all { url -> it.matches(url) }) return false // must have pattern
            when (mode) {
                Mode.LIVE, Mode.CLIP -> {
                    // capture id component must match
                    val ids: List<String?> = urls.map { url -> it.matchEntire(url)?.groups?.get(1)?.value }
                    // True only when both captured values are equal.
                    result = ids.all { id -> id == ids[0] }
                }
                Mode.ADS, Mode.VOD -> {
                    // if possible get two components
                    val ids1 = urls.map { url -> it.matchEntire(url)?.groups?.get(1) }
                    val ids2 = urls.map { url -> it.matchEntire(url)?.groups?.get(2) }
                    // first component must match, if we have it
                    if (!ids1.all { idg -> idg == ids1[0] }) return false
                    // if we get second component and have it, it must match as well
                    result = ids2.all { idg -> idg == ids2[0] }
                }
            }
        }

        return result
    }

    private fun updateConditionOnStall() {
        conditions.current?.let {
            // Floating-point division is used, so a zero count yields NaN or infinity rather than
            // an exception.
            val average: Double = bufferData.sum / bufferData.count
            val target = player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).targetLevel
            // Works on a copy of the current metadata and writes it back through updateMetadata. A
            // condition whose metadata is null gets no stall details.
            it.metadata?.toMutableMap()?.apply {
                // The Spanish locale gives a comma decimal separator, so an average of 12.34
                // becomes "12,3" in the text. stallTime is what onSeeked and onShifted later
                // compare against.
                putAll(mapOf(
                        "averageBuffer" to "%.1f".format(Locale("es"), average) + "s average $target" + "s target",
                        "stallTime" to player.getRelativeTime(player.currentTime),
                        "timeStalled" to stallMonitor.stalledTime.total,
                        "stallCount" to stallMonitor.stallCount.total
                ))
                updateMetadata(this)
            }
        }
    }

    /**
     * The when is an expression without else, so the compiler requires these four branches to
     * cover every NetworkCondition subtype. A new subtype needs a branch here. Each copy keeps the
     * condition's other fields and swaps only the metadata.
     */
    private fun updateMetadata(metadata: Map<String, Any?>) {
        conditions.current?.let {
            update(
                    condition = when (it) {
                        is NetworkCondition.OfflineCondition -> it.copy(metadata = metadata)
                        is NetworkCondition.PoorNetworkCondition -> it.copy(metadata = metadata)
                        is NetworkCondition.SegmentDownloadFailureCondition -> it.copy(metadata = metadata)
                        is NetworkCondition.ManifestDownloadFailureCondition -> it.copy(metadata = metadata)
                    },
            )
        }
    }

    private fun updateStalledTimes() {
        val stallTimes = stallMonitor.stalledTime
        val stalls = stallTimes.estimatedStallCount.toInt()
        // Folds stalls into the average as zero-buffer samples, and toInt truncates a fractional
        // estimate. For example, a sum of 40 over 4 samples averages 10; one estimated stall makes
        // it 40/5 = 8.
        bufferData = bufferData.copy(count = bufferData.count + stalls)
        BitLog.d("[updateStalledTimes] -> $stallTimes")
    }

///////////////////////////////////////////////////////////////////////////////////////
/** EVENT LISTENERS */
///////////////////////////////////////////////////////////////////////////////////////

    private val onDownloadFinished = EventListener<SourceEvent.DownloadFinished> { event ->
        when (event.downloadType) {
            HttpRequestType.MediaVideo -> {
                checkForSegmentDownloadFailure(event)
                // Poor network means a video segment took at least two thirds of the target
                // duration. With a target of 6, a 4-second download gives 6 >= 6 and flags it,
                // while a 3-second one gives 4.5 and clears it. Failed downloads are timed the
                // same way.
                if (event.downloadTime * 1.5 >= player.targetDuration) {
                    add(NetworkCondition.PoorNetworkCondition())
                } else {
                    // Clears poor network only when it is the current condition, so it never
                    // removes a different, higher-ranked one.
                    if (conditions.current?.code == NetworkConditionCode.PoorNetwork.code) remove(NetworkConditionCode.PoorNetwork.code)
                }
            }
            HttpRequestType.MediaAudio -> {
                // Audio segments are checked for failures only, not for download speed.
                checkForSegmentDownloadFailure(event)
            }
            // Only HLS variant manifests are tracked. Other request types fall to the empty
            // branch.
            HttpRequestType.ManifestHlsVariant -> {
                if (!event.isSuccess) {
                    add(NetworkCondition.ManifestDownloadFailureCondition(event.url.orEmpty(), event.httpStatus))
                } else {
                    if (conditions.current?.code == NetworkConditionCode.ManifestDownloadFailure.code) remove(NetworkConditionCode.ManifestDownloadFailure.code)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A segment failure is dropped once the user seeks past the point where a stall was recorded.
     * With no stallTime, or one that is not a Double, the failure stays.
     */
    private val onSeeked = TubEventListener<TubEvent.Seeked> {
        if (conditions.current?.code == NetworkConditionCode.SegmentDownloadFailure.code) {
            val stallTime = conditions.current?.metadata?.get("stallTime") as? Double
            if (stallTime != null && stallTime < it.time) remove(NetworkConditionCode.SegmentDownloadFailure.code)
        }
    }

    /**
     * The same rule as onSeeked, applied to time shifts in live streams.
     */
    private val onShifted = TubEventListener<TubEvent.TimeShifted> {
        if (conditions.current?.code == NetworkConditionCode.SegmentDownloadFailure.code) {
            val stallTime = conditions.current?.metadata?.get("stallTime") as? Double
            if (stallTime != null && stallTime < it.time) remove(NetworkConditionCode.SegmentDownloadFailure.code)
        }
    }

    private val onSourceLoaded = EventListener<SourceEvent.Loaded> {
        BitLog.d("[onSourceLoaded]")
        // Clears the buffer samples for the new source via reset.
        reset()
    }

    private val onSourceUnloaded = EventListener<SourceEvent.Unloaded> {
        BitLog.d("[onSourceUnloaded]")
        // Folds the stalls counted for the ending source into the buffer average.
        updateStalledTimes()
    }

    private val onSeekStallEnded = TubBaseEventListener<StallEvent.SeekStallEnded> {
        BitLog.d("[onSeekStallEnded]")
        updateStalledTimes()
    }

    private val onSeekStallStarted = TubBaseEventListener<StallEvent.SeekStallStarted> {
        // Stalls caused by seeking also stamp stall details onto the current condition.
        updateConditionOnStall()
    }

    private val onStallEnded = TubBaseEventListener<StallEvent.StallEnded> {
        BitLog.d("[onStallEnded]")
        updateStalledTimes()
    }

    private val onStallStarted = TubBaseEventListener<StallEvent.StallStarted> {
        updateConditionOnStall()
    }

    /**
     * Each tick adds one buffer sample. Ad timing is written only while a condition is current and
     * the player has ad breaks.
     */
    private val onTimeChanged = EventListener<PlayerEvent.TimeChanged> { event ->
        bufferData = bufferData.copy(count = bufferData.count + 1, sum = bufferData.sum + player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level)

        val adAvailable = (player.adBreaks?.isNotEmpty() ?: false)
        if (conditions.current != null && adAvailable) {
            val activeAdBreak = player.activeAdBreak
            if (activeAdBreak != null) {
                // For example, an ad scheduled at 120 lasting 30, at time 135, gives 15 remaining.
                val timeToAdEnd = activeAdBreak.scheduleTime + activeAdBreak.duration - event.time
                val metadata = conditions.current?.metadata?.toMutableMap()
                metadata?.apply {
                    putAll(
                            mapOf(
                                    "timeToAdEnd" to timeToAdEnd
                            )
                    )
                    // Only one of the two ad keys is kept, so consumers see either a countdown to
                    // the ad end or a countdown to the next ad.
                    remove("timeToNextAd")
                    updateMetadata(this)
                }
            } else {
                val nextAdBreak = player.adTimeline?.nextAdBreak(event.time)
                // With no upcoming break, the schedule time defaults to 0, which makes the value
                // zero or negative and skips the update. A break at 300 seen at time 250 gives 50.
                val timeToNextAd = (nextAdBreak?.scheduleTime ?: 0.0) - event.time
                if (timeToNextAd > 0) {
                    val metadata = conditions.current?.metadata?.toMutableMap()
                    metadata?.apply {
                        putAll(
                                mapOf(
                                        "timeToNextAd" to timeToNextAd
                                )
                        )
                        remove("timeToAdEnd")
                        updateMetadata(this)
                    }
                }
            }
        }
    }

///////////////////////////////////////////////////////////////////////////////////////
/** CONSTRUCTOR */
///////////////////////////////////////////////////////////////////////////////////////

    init {
        // Player listeners are attached before the connectivity callback and the StallMonitor are
        // created.
        this.player.addListener(SourceEvent.DownloadFinished::class.java, onDownloadFinished)
        this.player.addListener(TubEvent.Seeked::class.java, onSeeked)
        this.player.addListener(TubEvent.TimeShifted::class.java, onShifted)
        this.player.addListener(SourceEvent.Loaded::class.java, onSourceLoaded)
        this.player.addListener(SourceEvent.Unloaded::class.java, onSourceUnloaded)
        this.player.addListener(PlayerEvent.TimeChanged::class.java, onTimeChanged)
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Online means Wi-Fi or cellular transport together with internet capability. Missing
            // capabilities count as offline.
            private fun isOnline(activeNetwork: Network): Boolean {
                val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                return capabilities?.let {
                    (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) &&
                            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                } ?: false
            }

            // Any newly available network with internet capability clears an offline condition,
            // but only if offline is current.
            override fun onAvailable(network: Network) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                capabilities?.let {
                    if (it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                        if (conditions.current?.code == NetworkConditionCode.Offline.code) remove(NetworkConditionCode.Offline.code)
                }
                super.onAvailable(network)
            }

            override fun onLost(network: Network) {
                // Waits 300 ms off the callback thread so that a replacement network can become
                // active. Offline is added only if no active network remains or the active one
                // fails isOnline.
                GlobalScope.launch {
                    delay(300L)
                    when (val activeNetwork = connectivityManager.activeNetwork) {
                        null -> add(NetworkCondition.OfflineCondition())
                        else -> if (!isOnline(activeNetwork)) add(NetworkCondition.OfflineCondition())
                    }
                }
                super.onLost(network)
            }

            override fun onUnavailable() {
                // Applies the same delayed check as onLost when no matching network could be
                // found.
                GlobalScope.launch {
                    delay(300L)
                    when (val activeNetwork = connectivityManager.activeNetwork) {
                        null -> add(NetworkCondition.OfflineCondition())
                        else -> if (!isOnline(activeNetwork)) add(NetworkCondition.OfflineCondition())
                    }
                }
                super.onUnavailable()
            }
        }
        // A network matches this request if it offers either transport type, cellular or Wi-Fi.
        val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
        // A registration failure is logged instead of thrown, so the monitor still works without
        // connectivity updates.
        runCatching {
            connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        }.onFailure {
            BitLog.d("exception: ${it.message} ${it.cause}")
        }
        // The StallMonitor's four stall events are routed to the handlers that fold stall counts
        // into the buffer average and stamp stall details onto the current condition.
        stallMonitor = StallMonitor(this.player).apply {
            addEventListener(StallEvent.SeekStallStarted::class.java, onSeekStallStarted)
            addEventListener(StallEvent.SeekStallEnded::class.java, onSeekStallEnded)
            addEventListener(StallEvent.StallStarted::class.java, onStallStarted)
            addEventListener(StallEvent.StallEnded::class.java, onStallEnded)
        }
    }
}
