/*
 * Sorts source event classes into error, warning, info and debug lists under one fixed tag, held
 * in a single shared object. Each event class listed here appears in only one of the four lists.
 */
package com.bitmovin.player.core.logging

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.logging.LoggingEventConfig

data object SourceLoggingEventConfig : LoggingEventConfig {
    override val tag = "BitmovinSource"
    override val errorEvents = listOf(SourceEvent.Error::class)
    override val warningEvents = listOf(SourceEvent.Warning::class)
    /**
     * Info level covers load, loaded and unload steps, duration, period and metadata changes, DRM
     * data parsing, the generic Info event, and the added, removed and changed events for audio,
     * video and subtitle tracks and qualities.
     */
    override val infoEvents = listOf(
        SourceEvent.AudioDownloadQualityChanged::class,
        SourceEvent.AudioQualitiesChanged::class,
        SourceEvent.AudioQualityAdded::class,
        SourceEvent.AudioQualityChanged::class,
        SourceEvent.AudioQualityRemoved::class,
        SourceEvent.AudioTrackAdded::class,
        SourceEvent.AudioTrackChanged::class,
        SourceEvent.AudioTrackRemoved::class,
        SourceEvent.AudioTracksChanged::class,
        SourceEvent.DrmDataParsed::class,
        SourceEvent.DurationChanged::class,
        SourceEvent.Info::class,
        SourceEvent.Load::class,
        SourceEvent.Loaded::class,
        SourceEvent.MetadataParsed::class,
        SourceEvent.PeriodChanged::class,
        SourceEvent.SubtitleTrackAdded::class,
        SourceEvent.SubtitleTrackChanged::class,
        SourceEvent.SubtitleTrackRemoved::class,
        SourceEvent.SubtitleTracksChanged::class,
        SourceEvent.Unloaded::class,
        SourceEvent.VideoDownloadQualityChanged::class,
        SourceEvent.VideoQualitiesChanged::class,
        SourceEvent.VideoQualityAdded::class,
        SourceEvent.VideoQualityChanged::class,
        SourceEvent.VideoQualityRemoved::class,
    )
    /**
     * Download completion is the only debug-level source event, one step below the info events.
     */
    override val debugEvents = listOf(
        SourceEvent.DownloadFinished::class,
    )
}
