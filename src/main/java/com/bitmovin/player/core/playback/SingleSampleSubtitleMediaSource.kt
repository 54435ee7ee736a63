/*
 * A single-sample media source for side-loaded subtitles that builds its periods as
 * SingleSampleSubtitleMediaPeriod instead of the parent's period type, passing on the parent's
 * data spec, format, duration, load error policy and end-of-stream setting. Its Factory creates
 * this source with the factory's configured track id, policy, end-of-stream flag and tag.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.core.mediasource.SingleSampleSubtitleMediaPeriod

internal class SingleSampleSubtitleMediaSource(
    trackId: String?,
    subtitle: MediaItem.SubtitleConfiguration,
    dataSourceFactory: DataSource.Factory,
    durationUs: Long,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream: Boolean,
    tag: Any?
) : SingleSampleMediaSource(
    trackId,
    subtitle,
    dataSourceFactory,
    durationUs,
    loadErrorHandlingPolicy,
    treatLoadErrorsAsEndOfStream,
    tag
) {
    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long
    ): SingleSampleSubtitleMediaPeriod {
        // The allocator and start position are not passed on; each period gets its own event
        // dispatcher created for the given id.
        return SingleSampleSubtitleMediaPeriod(
            dataSpec,
            dataSourceFactory,
            transferListener,
            format,
            durationUs,
            loadErrorHandlingPolicy,
            createEventDispatcher(id),
            treatLoadErrorsAsEndOfStream
        )
    }

    /**
     * Overriding createMediaSource is what makes the factory produce this subclass, using the
     * factory's configured values.
     */
    class Factory(dataSourceFactory: DataSource.Factory) : SingleSampleMediaSource.Factory(dataSourceFactory) {
        override fun createMediaSource(subtitle: MediaItem.SubtitleConfiguration, durationUs: Long): SingleSampleSubtitleMediaSource {
            return SingleSampleSubtitleMediaSource(
                trackId,
                subtitle,
                dataSourceFactory,
                durationUs,
                loadErrorHandlingPolicy,
                treatLoadErrorsAsEndOfStream,
                tag
            )
        }
    }
}
