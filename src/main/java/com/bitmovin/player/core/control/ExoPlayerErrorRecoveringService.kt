package com.bitmovin.player.core.control

import androidx.media3.common.PlaybackException
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.events.InternalEventEmitter
import com.bitmovin.player.core.live.LiveOffsetTranslator
import com.bitmovin.player.core.playback.ExoPlayerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Service that hooks on ExoPlayer player errors and recovers, if possible, from those errors.
 *
 * See [tryRecover] for more details about the process of recovering
 */
internal class ExoPlayerErrorRecoveringService(
    scopeProvider: ScopeProvider,
    private val exoPlayer: ExoPlayerWrapper,
    private val eventEmitter: InternalEventEmitter,
    private val sourceProvider: SourceProvider,
    private val liveOffsetTranslator: LiveOffsetTranslator,
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope("ExoPlayerErrorRecoveringService")

    /**
     * Attempts to recover from the given [exception] and returns whether it was able to perform a
     * recovery.
     */
    fun tryRecover(exception: PlaybackException): Boolean {
        // Only falling behind the live window is recoverable. Any other code returns false so the
        // caller reports it.
        return when (exception.errorCode) {
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> recoverFromDvrWindowExceeded()
            else -> false
        }
    }

    private fun recoverFromDvrWindowExceeded(): Boolean {
        eventEmitter.emit(
            PlayerEvent.DvrWindowExceeded(),
        )

        // Returns true once recovery is scheduled, before prepare runs. Cancelling the scope in
        // dispose drops a recovery that has not run yet.
        scope.launch {
            // re-apply the target latency of the currently active source before preparing again
            val activeSource = sourceProvider.findActiveSource()
            // Null when there is no active source or it has no live config, and it is passed on as
            // null.
            val currentLiveTargetLatency = activeSource?.liveConfig?.targetLatency
            liveOffsetTranslator.adjustTargetLatency(currentLiveTargetLatency)
            exoPlayer.prepare()
        }
        return true
    }

    override fun dispose() {
        scope.cancel()
    }
}
