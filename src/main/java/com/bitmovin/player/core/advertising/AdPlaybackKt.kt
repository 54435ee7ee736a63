/*
 * Extension helpers for a scheduled ad that skip the content the ad replaces, start or pause the
 * ad player, and read the ad's source tag.
 */
package com.bitmovin.player.core.advertising

import android.os.Handler
import com.bitmovin.player.api.Player
import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.control.PlaybackService
import com.bitmovin.player.core.live.TimeService
import com.bitmovin.player.core.store.PlayerStore

// Moves playback past the content that the ad replaces, if the ad replaces any
internal fun AdItemState.applyReplaceContent(
    store: PlayerStore,
    timeService: TimeService,
    playbackService: PlaybackService,
    onApplied: () -> Unit,
) {
    // When the replaced duration is zero or negative, nothing happens and onApplied is not called.
    adItem.replaceContentDuration.takeIf { it > 0.0 }?.let { replaceContentDuration ->
        if (playbackService.isLive) {
            // The time shift is capped at 0. A time shift of -30 plus 10 gives -20, while -5 plus
            // 10 gives 5, which is clamped to 0.
            val clampedPosition = (timeService.timeShift + replaceContentDuration).coerceAtMost(0.0)
            playbackService.seekLive(clampedPosition, false)
        } else {
            val newPosition = resolvePositionSeconds(timeService.duration) + replaceContentDuration
            // Seeks only forward: if playback is already past the ad's position plus the replaced
            // span, the position is kept.
            if (newPosition > store.playbackState.currentTime.value) {
                playbackService.seekTo(newPosition, false)
            }
        }

        onApplied()
    }
}

internal fun Player.playAd(
    adCoordinatorHandler: Handler,
) {
    // Posts the call, so play runs on the handler's thread rather than the caller's.
    adCoordinatorHandler.post { play() }
}

internal fun Player.pauseAd(
    adCoordinatorHandler: Handler,
) {
    adCoordinatorHandler.post { pause() }
}

internal fun AdItemState.getSourceTag(): String = adItem.sources[sourceIndex].tag
