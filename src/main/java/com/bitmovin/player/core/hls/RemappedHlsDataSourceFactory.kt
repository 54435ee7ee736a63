package com.bitmovin.player.core.hls

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory

/**
 * [HlsDataSourceFactory] that remaps the media data type to a replacement type before delegating
 * the data source creation to the provided delegate factory.
 */
@OptIn(UnstableApi::class)
internal class RemappedHlsDataSourceFactory(
    private val replacementDataType: Int,
    private val delegateFactory: HlsDataSourceFactory,
) : HlsDataSourceFactory {

    @OptIn(UnstableApi::class)
    override fun createDataSource(dataType: Int): DataSource {
        // Only DATA_TYPE_MEDIA is replaced; playlist, DRM and other types pass through. With
        // replacement 10002, a media load becomes 10002 and a key load stays DATA_TYPE_DRM.
        val remappedDataType = if (dataType == C.DATA_TYPE_MEDIA) replacementDataType else dataType
        return delegateFactory.createDataSource(remappedDataType)
    }
}
