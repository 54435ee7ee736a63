/*
 * Adapts a plain DataSource.Factory to HlsDataSourceFactory by turning the HLS data type into an
 * HttpRequestType. This only happens when the factory is an HttpRequestDataSourceFactory. For any
 * other factory the data type is ignored.
 */
package com.bitmovin.player.core.hls

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.HttpRequestDataSourceFactory

@OptIn(UnstableApi::class)
internal class RequestTypeDataSourceFactory(private val dataSourceFactory: DataSource.Factory) :
    HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        // Non-HTTP-request factories get no request type at all.
        if (dataSourceFactory !is HttpRequestDataSourceFactory) return dataSourceFactory.createDataSource()
        val httpRequestType = when (dataType) {
            C.DATA_TYPE_UNKNOWN -> HttpRequestType.Unknown
            // Plain media loads are left untyped; only the custom values below give a media-kind
            // type.
            C.DATA_TYPE_MEDIA -> HttpRequestType.Unknown
            C.DATA_TYPE_DRM -> HttpRequestType.KeyHlsAes
            // custom data types per media type
            10001 -> HttpRequestType.MediaVideo
            // Example: a data type of 10002 creates the data source with
            // HttpRequestType.MediaAudio.
            10002 -> HttpRequestType.MediaAudio
            10003 -> HttpRequestType.MediaSubtitles
            // Keep Unknown for any other data type
            else -> HttpRequestType.Unknown
        }
        return dataSourceFactory.createDataSource(httpRequestType)
    }
}
