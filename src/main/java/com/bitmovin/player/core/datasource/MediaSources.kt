/*
 * Extension helpers used while building a source's media: they turn a SourceItem into a MediaItem
 * carrying its offline stream keys, wrap a media source in a TimelineMediaSource whose timelines
 * pass through OptionsAwareTimeline, and merge the result with extra sources. The internal entry
 * points only delegate to private implementations.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.mediasource.MediaPeriodManager
import com.bitmovin.player.core.mediasource.MediaSourceCallback
import com.bitmovin.player.core.mediasource.OptionsAwareTimeline
import com.bitmovin.player.core.mediasource.TimelineMediaSource
import com.bitmovin.player.core.util.MediaItemFactory
import com.bitmovin.player.core.util.MediaUtils

internal fun MediaSource.mergeWithSources(mediaSources: List<MediaSource>): MediaSource =
    mergeMediaSources(mediaSources)

/**
 * Offline stream keys are read from the item's own config and passed to the factory together with
 * the player config.
 */
private fun SourceItem.toMediaItem(playerConfig: PlayerConfig): MediaItem =
    MediaItemFactory.createMediaItem(
        sourceItem = this,
        offlineStreamKeys = MediaUtils.getOfflineStreamKeys(config),
        playerConfig = playerConfig,
    )

internal fun SourceItem.createMediaItem(playerConfig: PlayerConfig): MediaItem =
    toMediaItem(playerConfig)

/**
 * An empty list returns the receiver unchanged and unwrapped. Otherwise the receiver becomes the
 * first child, so a main source plus two subtitle sources gives a MergingMediaSource of three,
 * with the main one first.
 */
private fun MediaSource.mergeMediaSources(mediaSources: List<MediaSource>): MediaSource =
    if (mediaSources.isEmpty()) this else MergingMediaSource(this, *mediaSources.toTypedArray())

internal fun MediaSource.createTimelineMediaSource(
    mediaSourceListener: MediaSourceCallback,
    sourceOptions: SourceOptions,
    applyOptions: Boolean,
): TimelineMediaSource = wrapWithTimeline(mediaSourceListener, sourceOptions, applyOptions)

/**
 * The period manager is created with manifest updates disabled. The lambda wraps each timeline it
 * receives in OptionsAwareTimeline, and applyOptions decides whether sourceOptions take effect.
 */
private fun MediaSource.wrapWithTimeline(
    mediaSourceListener: MediaSourceCallback,
    sourceOptions: SourceOptions,
    applyOptions: Boolean,
) = TimelineMediaSource(
    this,
    MediaPeriodManager(this, mediaSourceListener, enableManifestUpdates = false),
    mediaSourceListener,
    { timeline -> OptionsAwareTimeline(timeline, sourceOptions, applyOptions) },
)
