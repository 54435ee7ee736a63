/*
 * Covers the video with a target view while a source loads and hides it once playback shows
 * frames. setPlayer moves the three listeners from the old player to the new one. Load shows the
 * view, RenderFirstFrame hides it unless isHideFirstFrame returns true, and TimeChanged hides it
 * either way. All changes are posted to the view and skipped when already in place.
 */
package com.bitmovin.player.ui.web.bridge

import android.view.View

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

internal class FirstFrameController(
    player: Player?,
    private val targetView: View?,
    private val isHideFirstFrame: () -> Boolean,
) {
    private var player: Player? = player

    init {
        // The view starts out visible even with a null player, so frames stay covered until a
        // player reports progress.
        targetView?.showView()
        setPlayer(player)
    }

    fun setPlayer(player: Player?) {
        // Listeners come off the previous player first, so an old player cannot keep toggling the
        // view after a swap; passing null only detaches.
        this.player?.let(::unregisterListeners)
        player?.let(::registerListeners)
        this.player = player
    }

    private fun unregisterListeners(player: Player) {
        player.off<SourceEvent.Load>(::onSourceLoad)
        player.off<PlayerEvent.RenderFirstFrame>(::onRenderFirstFrame)
        player.off<PlayerEvent.TimeChanged>(::onTimeChanged)
    }

    private fun registerListeners(player: Player) {
        player.on(SourceEvent.Load::class, ::onSourceLoad)
        player.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
        player.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    private fun onSourceLoad(event: SourceEvent.Load) = targetView?.showView()
    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        // When isHideFirstFrame returns true the view stays up past the first frame and is hidden
        // by the next TimeChanged instead.
        if (!isHideFirstFrame()) {
            targetView?.hideView()
        }
    }
    private fun onTimeChanged(event: PlayerEvent.TimeChanged) = targetView?.hideView()
}
