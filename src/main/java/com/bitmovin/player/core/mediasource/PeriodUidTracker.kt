/*
 * Keeps the store's active period in step with playback. An analytics listener, registered on
 * construction, reacts to each position discontinuity by dispatching the new period's uid for the
 * source owning that media item. dispose must be called to detach the listener from the player.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.common.Player
import androidx.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import com.bitmovin.player.core.playback.getSourceId
import com.bitmovin.player.core.playback.getWindow2
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.core.store.SourceCommand

internal class PeriodUidTracker(
    val store: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val analyticsListener = object : AnalyticsListener {
        override fun onPositionDiscontinuity(
            eventTime: AnalyticsListener.EventTime,
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // Discontinuities without a period uid, or whose media item index has no window in the
            // event's timeline, are ignored.
            val periodUid = newPosition.periodUid
                ?: return

            val window = eventTime.currentTimeline.getWindow2(newPosition.mediaItemIndex)
                ?: return

            // A Pair uid is stored as a playlist period, and any other uid as a source period.
            store.dispatch(
                SourceCommand.SetActivePeriodId(
                    window.mediaItem.getSourceId(),
                    MediaUid.create(periodUid),
                )
            )
        }
    }

    init {
        exoPlayer.addAnalyticsListener(analyticsListener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(analyticsListener)
    }
}
