/*
 * Extends Media3's SmoothStreaming media source in two ways. Periods are created as
 * CustomSsMediaPeriod instances, and manifest load errors that ErrorClassifier flags are retried
 * with a reset error count instead of going through the base handling. The nested factory
 * overrides createMediaSource so that it returns this subclass. For each media item, the factory
 * chooses a manifest parser, a CMCD configuration and a DRM session manager.
 */
package com.bitmovin.player.core.smooth

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.offline.FilteringManifestParser
import androidx.media3.exoplayer.smoothstreaming.SsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifest
import androidx.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.Loader
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.core.deficiency.ErrorClassifier
import java.io.IOException

@Suppress("LongParameterList")
internal class SmoothMediaSource(
    mediaItem: MediaItem,
    manifest: SsManifest?,
    mediaDataSourceFactory: DataSource.Factory?,
    manifestParser: ParsingLoadable.Parser<out SsManifest>?,
    chunkSourceFactory: SsChunkSource.Factory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    livePresentationDelayMs: Long
) : SsMediaSource(
    mediaItem,
    manifest,
    mediaDataSourceFactory,
    manifestParser,
    chunkSourceFactory,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    loadErrorHandlingPolicy,
    livePresentationDelayMs
) {
    /**
     * The return type is narrowed to CustomSsMediaPeriod, so callers get the subclass without a
     * cast.
     */
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): CustomSsMediaPeriod {
        // Both dispatchers are created for this period's ID, so the DRM and media source events
        // they send carry that ID.
        val drmEventDispatcher = createDrmEventDispatcher(id)
        val mediaSourceEventDispatcher = createEventDispatcher(id)
        val mediaPeriod = CustomSsMediaPeriod(
            manifest,
            chunkSourceFactory,
            mediaTransferListener,
            compositeSequenceableLoaderFactory,
            cmcdConfiguration,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaSourceEventDispatcher,
            manifestLoaderErrorThrower,
            allocator
        )
        // This registers the period in the source's list, which the base class uses to pass
        // manifest updates to its periods and to drop them on release.
        mediaPeriods.add(mediaPeriod)

        return mediaPeriod
    }

    override fun onLoadError(
        loadable: ParsingLoadable<SsManifest>,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // RETRY_RESET_ERROR_COUNT makes the loader retry and start counting from zero again, so
        // classified errors do not add up toward the retry limit. Any other error is handled by
        // the base class.
        return if (ErrorClassifier.shouldResetErrorCount(error)) {
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }

    class SmoothMediaSourceFactory(
        chunkSourceFactory: SsChunkSource.Factory,
        mediaDataSourceFactory: DataSource.Factory?
    ) : SsMediaSource.Factory(
        chunkSourceFactory,
        mediaDataSourceFactory
    ) {
        override fun createMediaSource(mediaItem: MediaItem): SsMediaSource {
            // A media item without a local configuration fails here with an IllegalStateException.
            val localConfiguration = checkNotNull(mediaItem.localConfiguration)
            val streamKeys = localConfiguration.streamKeys
            // An explicitly set parser takes priority. Otherwise, non-empty stream keys wrap a new
            // parser in a filter that keeps only the listed streams. Failing both, a plain parser
            // is used.
            val manifestParser = when {
                this.manifestParser != null -> this.manifestParser
                streamKeys.isNotEmpty() -> FilteringManifestParser(SsManifestParser(), streamKeys)
                else -> SsManifestParser()
            }
            val cmcdConfiguration = cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)

            // No preloaded manifest is passed (null), so the manifest is loaded through
            // manifestDataSourceFactory using the parser chosen above.
            return SmoothMediaSource(
                mediaItem,
                null,
                manifestDataSourceFactory,
                manifestParser,
                chunkSourceFactory,
                compositeSequenceableLoaderFactory,
                cmcdConfiguration,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                livePresentationDelayMs
            )
        }
    }
}
