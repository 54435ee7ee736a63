/*
 * Extends Media3's HlsMediaPeriod and changes two things: the emsg-instead-of-ID3 switch for
 * chunkless preparation, and how each sample stream wrapper is built. Every wrapper is a
 * CustomSampleStreamWrapper. Its HlsChunkSource loads through a RemappedHlsDataSourceFactory,
 * which replaces only DATA_TYPE_MEDIA with a type derived from the wrapper's track type. Other
 * data types pass through to the inherited data source factory unchanged. All other behaviour and
 * state come from the superclass.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsChunkSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaPeriod
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Every constructor argument is forwarded unchanged to HlsMediaPeriod. Only the emsg switch is
 * also kept here, so the override below can return it.
 */
@OptIn(UnstableApi::class)
class CustomHlsMediaPeriod(
    extractorFactory: HlsExtractorFactory,
    playlistTracker: HlsPlaylistTracker,
    dataSourceFactory: HlsDataSourceFactory,
    mediaTransferListener: TransferListener?,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    eventDispatcher: MediaSourceEventListener.EventDispatcher,
    allocator: Allocator,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    allowChunklessPreparation: Boolean,
    metadataType: Int,
    useSessionKeys: Boolean,
    playerId: PlayerId,
    timestampAdjusterInitializationTimeoutMs: Long,
    private val exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations: Boolean
) : HlsMediaPeriod(
    extractorFactory,
    playlistTracker,
    dataSourceFactory,
    mediaTransferListener,
    cmcdConfiguration,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    eventDispatcher,
    allocator,
    compositeSequenceableLoaderFactory,
    allowChunklessPreparation,
    metadataType,
    useSessionKeys,
    playerId,
    timestampAdjusterInitializationTimeoutMs
) {
    /**
     * Returns the value given at construction; the superclass decides when to ask for it.
     */
    override fun bitmovinShouldExposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations() =
        exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations

    /**
     * This runs once per sample stream wrapper, so each track type gets its own remapping factory
     * around the shared inherited data source factory.
     */
    override fun buildSampleStreamWrapper(
        uid: String,
        trackType: Int,
        playlistUrls: Array<Uri?>,
        playlistFormats: Array<Format?>,
        muxedAudioFormat: Format?,
        muxedCaptionFormats: MutableList<Format?>?,
        overridingDrmInitData: MutableMap<String?, DrmInitData?>,
        timestampAdjusterInitializationTimeoutMs: Long
    ): HlsSampleStreamWrapper {
        // The extractor factory, playlist tracker, timestamp adjuster provider, callback,
        // allocator, DRM and error-policy objects are inherited fields. The chunk source gets the
        // inherited timeout field, while the wrapper gets the timeout parameter of this method.
        return CustomSampleStreamWrapper(
            uid,
            trackType,
            sampleStreamWrapperCallback,
            HlsChunkSource(
                extractorFactory,
                playlistTracker,
                playlistUrls,
                playlistFormats,
                RemappedHlsDataSourceFactory(
                    trackTypeToDataType(trackType),
                    dataSourceFactory
                ),
                mediaTransferListener,
                timestampAdjusterProvider,
                this.timestampAdjusterInitializationTimeoutMs,
                muxedCaptionFormats,
                playerId,
                cmcdConfiguration
            ),
            overridingDrmInitData,
            allocator,
            timestampAdjusterInitializationTimeoutMs,
            muxedAudioFormat,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            eventDispatcher,
            metadataType
        )
    }
}
