/*
 * Builds download options for a streamed manifest from its first period and tracks a download
 * state per stream key in a shared entryStore. getOptions feeds the helper's track groups through
 * buildEntries and getTrackFormats, which call createTrackKey and so findStreamKey to get a
 * StreamKey for each supported format, then pair each with its stored state. getDownloadRequests
 * and getDeleteOptionIds turn entries marked Download or Delete into one request or id per stream
 * key, added to what the base class yields. Download callbacks and loaded track states write back
 * into entryStore, and listeners are notified when a state actually changed.
 */
package com.bitmovin.player.core.offline2

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.StreamKey
import androidx.media3.common.TrackGroup
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import com.bitmovin.player.core.download.DownloadHelperFactory
import com.bitmovin.player.core.offline.serializeDownloadRequest
import com.bitmovin.player.core.offline4.AudioOptionEntry
import com.bitmovin.player.core.offline4.InternalOfflineOptionEntry
import com.bitmovin.player.core.offline4.OfflineContentOptions2
import com.bitmovin.player.core.offline4.OfflineContentOptions3
import com.bitmovin.player.core.offline4.TextOptionEntry
import com.bitmovin.player.core.offline4.VideoOptionEntry
import com.bitmovin.player.core.offline4.allOptions
import com.bitmovin.player.core.streamkey.StreamTrackKey
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent

internal class OfflineDownloadHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    mimeType: ManifestMimeType,
    warningCallback: SourceWarningCallback,
) : OfflineDownloader(
    offlineContent,
    userAgent,
    context,
    downloadType = mimeType.mimeType,
    warningCallback
) {
    /**
     * Stays null until the first read of entryStore creates the store; release clears the store
     * but does not reset this field.
     */
    private var _entryStore: EntryStore? = null

    /**
     *  Helper for retrieving all track entries of the given [trackGroups].
     */
    @Synchronized
    private fun buildEntries(
        trackGroups: TrackGroupArray,
        periodIndex: Int
    ): Triple<List<VideoOptionEntry>, List<AudioOptionEntry>, List<TextOptionEntry>> {
        val videoEntries = mutableListOf<VideoOptionEntry>()
        val audioEntries = mutableListOf<AudioOptionEntry>()
        val textEntries = mutableListOf<TextOptionEntry>()

        // Each format's state is read from entryStore under its stream key; getTrackFormats has
        // already dropped unsupported types, so only the three branches below can match.
        for ((streamKey, format) in getTrackFormats(periodIndex, trackGroups)) {
            val state = entryStore.get(streamKey)

            when (format.getFormatTrackType()) {
                C.TRACK_TYPE_VIDEO -> videoEntries.add(
                    VideoOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        width = format.width,
                        height = format.height,
                        frameRate = format.frameRate,
                        streamKey = streamKey,
                        state = state
                    )
                )

                C.TRACK_TYPE_AUDIO -> audioEntries.add(
                    AudioOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        channelCount = format.channelCount,
                        sampleRate = format.sampleRate,
                        streamKey = streamKey,
                        state = state
                    )
                )

                C.TRACK_TYPE_TEXT -> textEntries.add(
                    TextOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        streamKey = streamKey,
                        state = state
                    )
                )
            }
        }

        // mutableMapOf yields a LinkedHashMap, so each list follows the order in which its stream
        // keys were first inserted, even when a later format replaced the value.
        return Triple(videoEntries, audioEntries, textEntries)
    }

    @Synchronized
    private fun getTrackFormats(
        periodIndex: Int,
        trackGroups: TrackGroupArray
    ): Map<StreamKey, Format> {
        // Different formats can map to the same stream key; the rules below decide which one wins.
        // For example, an audio format stored first and a video format arriving later under the
        // same key leave the video format, while a stored video format is never replaced.
        return mutableMapOf<StreamKey, Format>().also { formatsMap ->
            // Iterate trough all track groups.
            for (groupIndex in 0 until trackGroups.length) {
                val trackGroup = trackGroups[groupIndex]
                // Iterate through all available formats in the current track group.
                for (formatIndex in 0 until trackGroup.length) {
                    val format = trackGroup.getFormat(formatIndex)
                    val trackType = format.getFormatTrackType()

                    // Skip unsupported track types.
                    if (trackType !in SUPPORTED_TRACK_TYPES) {
                        continue
                    }

                    // Null when the download helper cannot map this format, in which case the
                    // format is left out of the map.
                    val trackKey = createTrackKey(periodIndex, formatIndex, trackGroup, format)

                    if (trackKey != null) {
                        // Either save the format of the current track key if it's not yet part of the map.
                        if (formatsMap[trackKey] == null) {
                            formatsMap[trackKey] = format
                        } else {
                            // Or, if this is the case, only override the format if:
                            // - the stored type is text,
                            // - or the stored type is audio and the current type is video.
                            when (formatsMap[trackKey]!!.getFormatTrackType()) {
                                C.TRACK_TYPE_TEXT -> {
                                    // A stored text track is always overridden.
                                    formatsMap[trackKey] = format
                                }

                                // An incoming text format over a stored audio one matches neither
                                // branch, so the audio format stays.
                                C.TRACK_TYPE_AUDIO -> when (trackType) {
                                    C.TRACK_TYPE_VIDEO -> {
                                        // Can override the audio track
                                        formatsMap[trackKey] = format
                                    }

                                    C.TRACK_TYPE_AUDIO -> {
                                        // Do not override audio track
                                    }
                                }

                                else -> {
                                    // Do not override any other track type.
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs under the same instance lock as buildEntries and getTrackFormats; the call below clears
     * and replaces the helper's track selections for the period.
     */
    @Synchronized
    private fun createTrackKey(
        periodIndex: Int,
        formatIndex: Int,
        trackGroup: TrackGroup,
        format: Format
    ): StreamKey? {
        // First, get the correct StreamKey for the given TrackFormat, groupIndex and formatIndex.
        val streamKey = downloadHelper.findStreamKey(periodIndex, trackGroup, formatIndex)
        // Builds a new key with the caller's period index and the group and stream indices the
        // helper reported.
        return streamKey?.let {
            StreamKey(
                periodIndex,
                streamKey.groupIndex,
                streamKey.streamIndex,
            )
        }
    }

    /**
     * Creates the store on first access; the check and assignment are not under a lock.
     */
    val entryStore: EntryStore
        get() = _entryStore ?: EntryStore().also {
            _entryStore = it
        }

    override fun createDownloadHelper(
        dataSourceFactory: DataSource.Factory,
        context: Context
    ): DownloadHelper {
        // Uses the inherited uri and download type, so the helper reads the same manifest the
        // requests later point at.
        return DownloadHelperFactory.fromUriWithFactory(uri, getDownloadType(), context, dataSourceFactory)
    }

    override fun getOptions(): OfflineContentOptions3 {
        // error throws IllegalStateException, so every caller, including syncEntries when a
        // request has no stream keys, needs isDownloaded() to be true first.
        if (!isDownloaded()) {
            error("DownloadHandler not prepared")
        }
        val thumbnailState = getThumbnailState()
        val trackGroups = downloadHelper.getTrackGroups(0)
        // No track groups means a single downloadable item, whose state is kept under StreamKey(0,
        // 0, 0).
        if (trackGroups == TrackGroupArray.EMPTY) {
            val entryState = entryStore.get(StreamKey(0, 0, 0))
            return createSingleOptionSelection(entryState, thumbnailState)
        }

        // Only period 0 is examined, so options and stream keys all carry period index 0.
        val (videoEntries, audioEntries, textEntries) = buildEntries(trackGroups, 0)
        return OfflineContentOptions2(
            videoOptions = videoEntries,
            audioOptions = audioEntries,
            textOptions = textEntries,
            thumbnailOption = thumbnailState
        )
    }

    override fun getDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val downloadEntries = offlineContentOptions.getDownloadEntries()
        return super.getDownloadRequests(offlineContentOptions).toMutableList().also {
            // Computed once and attached to every request built below.
            val serializedDrmSchemes = offlineContent.serializeDownloadRequest()
            // Each stream key marked Download becomes its own request with a single stream key, so
            // its progress and removal arrive as separate Download callbacks.
            for (entry in downloadEntries) {
                it.add(
                    DownloadRequest.Builder(
                        getStreamId(entry),
                        uri
                    )
                        .setMimeType(getDownloadType())
                        .setStreamKeys(listOf(entry))
                        .setData(serializedDrmSchemes)
                        .build()
                )
            }
        }
    }

    override fun handleDownloadChanged(download: Download) {
        super.handleDownloadChanged(download)

        // Manifest downloads update per-stream states; WebVTT downloads go through
        // applyDownloadState, and any other MIME type counts as no change.
        val updateEntries = when (download.request.mimeType) {
            ManifestMimeType.Dash.mimeType,
            ManifestMimeType.Hls.mimeType,
            ManifestMimeType.SmoothStreaming.mimeType,
                -> syncEntries(download)

            ManifestMimeType.TextMimeType.WebVtt.mimeType -> applyDownloadState(download)

            else -> false
        }

        // Listeners hear about a change only when some state differed and the download has not
        // completed.
        if (updateEntries) {
            // Notify state change.
            if (download.state != Download.STATE_COMPLETED) {
                notifyReady()
            }
        }
    }

    override fun handleDownloadRemoved(download: Download) {
        val id = download.request.id
        super.handleDownloadRemoved(download)

        // Removal of a manifest download resets its stream states; a WebVTT removal goes through
        // updateDownloadState.
        val updateEntries = when (download.request.mimeType) {
            ManifestMimeType.Dash.mimeType,
            ManifestMimeType.Hls.mimeType,
            ManifestMimeType.SmoothStreaming.mimeType,
                -> resetEntries(download)

            ManifestMimeType.TextMimeType.WebVtt.mimeType -> updateDownloadState()

            else -> false
        }

        // Which listener runs depends on whether progressTracker still reports active downloads.
        if (updateEntries) {
            // Notify state change.
            if (!progressTracker.hasActiveDownloads()) {
                notifyReady()
            } else {
                handleComplete()
            }
        }
    }

    private fun syncEntries(download: Download): Boolean {
        var hasChanged = false

        val request = download.request
        // A request with no stream keys covers the whole content, so every option's key is
        // updated; that path calls getOptions and so needs isDownloaded() to be true.
        val streamKeys = request.streamKeys.toMutableList()
            .ifEmpty {
                getOptions().allOptions.map { (it as InternalOfflineOptionEntry).streamKey }.toMutableList()
            }
        for (streamKey in streamKeys) {
            val previousState = entryStore[streamKey]
            // Every key is written even after a change has been found; the return value only
            // reports whether at least one key's state differed from its previous one.
            val updated = toUpdatedState(previousState, download.state)
            if (!hasChanged && previousState != updated) hasChanged = true
            entryStore[streamKey] = updated
        }

        return hasChanged
    }

    private fun resetEntries(download: Download): Boolean {
        val keys = download.request.streamKeys

        // An empty key list stands for the whole content: the store is emptied, downloadState is
        // reset, and a change is always reported.
        return if (keys.isEmpty()) {
            entryStore.clear()
            downloadState = OfflineOptionEntryState.NotDownloaded
            true
        } else {
            // Checked before the loop overwrites the states; for keys A in a downloaded state and
            // B already NotDownloaded the result is true, and for only B it is false.
            var hasChanged = keys.map { entryStore[it] }.any { it != OfflineOptionEntryState.NotDownloaded }

            for (entry in keys) {
                entryStore[entry] = OfflineOptionEntryState.NotDownloaded
            }

            hasChanged
        }
    }

    override fun getDeleteOptionIds(offlineContentOptions: OfflineContentOptions): List<String> {
        // Base ids come first, then one stream id for each entry marked Delete.
        return offlineContentOptions.getDeleteEntries().let { deleteOptions ->
            super.getDeleteOptionIds(offlineContentOptions).toMutableList().also { result ->
                deleteOptions.forEach { deleteOption ->
                    result.add(getStreamId(deleteOption))
                }
            }
        }
    }

    override fun onTrackStatesLoaded(trackStates: Array<TrackState?>) {
        // Drops nulls and states for which applyTrackState returns true; the rest are stored under
        // their stream key when the track key is a StreamTrackKey, and other key types are
        // discarded. toMap keeps the last state when two states share a stream key.
        trackStates
            .filterNotNull()
            .filter { !applyTrackState(it) }
            .map {
                (it.trackKey as? StreamTrackKey)?.streamKey to toOfflineState(it.state)
            }.toMap()
            .filterKeys { it != null }
            .mapKeys { it.key!! }
            .forEach { (streamKey, state) -> entryStore[streamKey] = state }
    }

    override fun initialize() {
    }

    override fun release() {
        // Reading entryStore here creates an empty store if none existed yet.
        super.release()

        // Release stored meta data.
        entryStore.clear()
    }

    /**
     * Stream keys of all option entries whose action is Download; the matching Delete helper below
     * works the same way.
     */
    private fun OfflineContentOptions.getDownloadEntries(): List<StreamKey> {
        return this.allOptions.filterByAction(OfflineOptionEntryAction.Download)
    }

    private fun OfflineContentOptions.getDeleteEntries(): List<StreamKey> {
        return this.allOptions.filterByAction(OfflineOptionEntryAction.Delete)
    }
}
