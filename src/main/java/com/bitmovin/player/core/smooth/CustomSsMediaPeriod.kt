/*
 * Customizes SmoothStreaming media periods so that each selected track is served by a
 * RetryingChunkSampleStream. The manifest, chunk source factory, DRM objects, error policy,
 * dispatchers and allocator are all passed straight to the base period. buildSampleStream then
 * reuses them for every stream it creates. The declared return type is
 * ChunkSampleStream<SsChunkSource>, so the base class handles the retrying stream like an ordinary
 * chunk sample stream.
 */
package com.bitmovin.player.core.smooth

import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.smoothstreaming.SsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaPeriod
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.player.core.chunk.RetryingChunkSampleStream

internal class CustomSsMediaPeriod(
    manifest: SsManifest,
    chunkSourceFactory: SsChunkSource.Factory,
    transferListener: TransferListener?,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    manifestLoaderErrorThrower: LoaderErrorThrower,
    allocator: Allocator
) : SsMediaPeriod(
    manifest,
    chunkSourceFactory,
    transferListener,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    manifestLoaderErrorThrower,
    allocator
) {
    // Uses a RetryingChunkSampleStream in place of the default ChunkSampleStream.
    override fun buildSampleStream(
        trackSelection: ExoTrackSelection,
        positionUs: Long
    ): ChunkSampleStream<SsChunkSource> {
        // The position of the selected track group is used directly as the stream element index.
        // This relies on track groups being in the same order as the manifest's stream elements;
        // for example, the third group maps to streamElements[2].
        val streamElementIndex = trackGroups.indexOf(trackSelection.trackGroup)
        // A new chunk source is made per selection through the injected factory, such as
        // CustomSsChunkSourceFactory, with the period's transfer listener and CMCD configuration.
        val chunkSource = chunkSourceFactory.createChunkSource(
            manifestLoaderErrorThrower,
            manifest,
            streamElementIndex,
            trackSelection,
            transferListener,
            cmcdConfiguration
        )
        // The primary track type comes from the stream element at the same index used to build the
        // chunk source, keeping both consistent.
        val trackType = manifest.streamElements[streamElementIndex].type

        // Passes this period along with its allocator, DRM manager, error policy and dispatchers,
        // so every stream built here shares the period's resources and starts at positionUs.
        return RetryingChunkSampleStream(
            trackType,
            null,
            null,
            chunkSource,
            this,
            allocator,
            positionUs,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaSourceEventDispatcher,
            false,
            null
        )
    }
}
