package com.bitmovin.player.integration.tub

import android.view.View
import com.bitmovin.player.api.event.PlayerEvent

/**
 * Picture in picture layout listener
 *
 * Emits a picture-in-picture exit event once the player view's layout changes
 * while it is no longer in picture-in-picture mode.
 */
class PictureInPictureLayoutListener(
    private val tub: Tub,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        val playerView = tub.playerView
        if (playerView != null && !playerView.isPictureInPicture) {
            // Emits only once picture-in-picture has ended and the bounds actually moved. The
            // listener then removes itself, so each registration emits the exit event at most
            // once.
            if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                tub.yospaceEventEmitter.emit(PlayerEvent.PictureInPictureExit())
                tub.playerView?.removeOnLayoutChangeListener(this)
            }
        }
    }
}
