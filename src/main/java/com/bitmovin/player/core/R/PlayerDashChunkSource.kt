/*
 * Builds DASH chunk sources whose data source is picked by track type. The Factory gets the
 * arguments for each chunk source that is needed and creates one DataSource. If the configured
 * factory is an HttpRequestDataSourceFactory, it asks for a request-type-specific source, and
 * otherwise it falls back to plain createDataSource(). It then attaches the transfer listener and
 * constructs the chunk source. The class itself only forwards its constructor arguments to
 * DefaultDashChunkSource, so chunk selection and loading stay the base class's behaviour.
 */
package com.bitmovin.player.core.R

import androidx.media3.common.Format
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.DashChunkSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.dash.PlayerEmsgHandler
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.player.core.datasource2.HttpRequestDataSourceFactory
import com.bitmovin.player.core.mediasource.RequestTypes

/**
 * Player's DASH chunk source. Its factory creates the data source for the request type
 * matching the track type.
 */
internal class PlayerDashChunkSource : DefaultDashChunkSource {
    /**
     * By default chunks are parsed by BundledChunkExtractor.FACTORY and maxSegmentsPerLoad is 1,
     * so each load fetches a single segment unless a caller passes more. The parameter order
     * differs from the superclass constructor: the data source factory comes first here, while the
     * extractor factory comes first in the super call.
     */
    class Factory(
        dataSourceFactory: DataSource.Factory,
        chunkExtractorFactory: ChunkExtractor.Factory = BundledChunkExtractor.FACTORY,
        maxSegmentsPerLoad: Int = 1
    ) : DefaultDashChunkSource.Factory(
        chunkExtractorFactory,
        dataSourceFactory,
        maxSegmentsPerLoad
    ) {
        override fun createDashChunkSource(
            manifestLoaderErrorThrower: LoaderErrorThrower,
            manifest: DashManifest,
            baseUrlExclusionList: BaseUrlExclusionList,
            periodIndex: Int,
            adaptationSetIndices: IntArray,
            trackSelection: ExoTrackSelection,
            trackType: Int,
            elapsedRealtimeOffsetMs: Long,
            enableEventMessageTrack: Boolean,
            closedCaptionFormats: MutableList<Format>,
            trackEmsgHandler: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
            transferListener: TransferListener?,
            playerId: PlayerId,
            cmcdConfiguration: CmcdConfiguration?
        ): DashChunkSource {
            // The safe cast yields null when the factory is not an HttpRequestDataSourceFactory.
            // The elvis operator also covers a null result from createDataSourceForRequest, so a
            // data source is always obtained. The request type is derived from trackType through
            // RequestTypes.fromTrackType.
            val dataSource = (dataSourceFactory as? HttpRequestDataSourceFactory)
                ?.createDataSourceForRequest(RequestTypes.fromTrackType(trackType))
                ?: dataSourceFactory.createDataSource()
            // The listener is added before the data source is handed to the chunk source, so every
            // transfer made by this chunk source's loads is reported; a null listener skips this
            // step.
            transferListener?.let { dataSource.addTransferListener(transferListener) }
            // chunkExtractorFactory and maxSegmentsPerLoad are the fields stored by the base
            // Factory constructor, so the defaults above reach the chunk source.
            return PlayerDashChunkSource(
                chunkExtractorFactory,
                manifestLoaderErrorThrower,
                manifest,
                baseUrlExclusionList,
                periodIndex,
                adaptationSetIndices,
                trackSelection,
                trackType,
                dataSource,
                elapsedRealtimeOffsetMs,
                maxSegmentsPerLoad,
                enableEventMessageTrack,
                closedCaptionFormats,
                trackEmsgHandler,
                playerId,
                cmcdConfiguration
            )
        }
    }

    /**
     * Passes every argument unchanged and in the same order to DefaultDashChunkSource; the emsg
     * handler and the CMCD configuration may be null.
     */
    constructor(
        chunkExtractorFactory: ChunkExtractor.Factory,
        manifestLoaderErrorThrower: LoaderErrorThrower,
        manifest: DashManifest,
        baseUrlExclusionList: BaseUrlExclusionList,
        periodIndex: Int,
        adaptationSetIndices: IntArray,
        trackSelection: ExoTrackSelection,
        trackType: Int,
        dataSource: DataSource,
        elapsedRealtimeOffsetMs: Long,
        maxSegmentsPerLoad: Int,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: MutableList<Format>,
        playerTrackEmsgHandler: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
        playerId: PlayerId,
        cmcdConfiguration: CmcdConfiguration?
    ) : super(
        chunkExtractorFactory,
        manifestLoaderErrorThrower,
        manifest,
        baseUrlExclusionList,
        periodIndex,
        adaptationSetIndices,
        trackSelection,
        trackType,
        dataSource,
        elapsedRealtimeOffsetMs,
        maxSegmentsPerLoad,
        enableEventMessageTrack,
        closedCaptionFormats,
        playerTrackEmsgHandler,
        playerId,
        cmcdConfiguration
    )
}
