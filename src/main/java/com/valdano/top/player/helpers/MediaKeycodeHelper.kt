/*
 * Maps media remote key releases onto player actions. Play/pause toggles between playing and
 * paused, and rewind and fast-forward seek 10 back or forward from mediaTime. Returning true tells
 * the caller the key was consumed.
 */
package com.valdano.top.player.helpers

import android.view.KeyEvent
import com.valdano.top.player.Player
import com.valdano.top.player.common.MediaState
import java.lang.ref.WeakReference

class MediaKeycodeHelper(player: Player) {
    /**
     * Held weakly so the helper does not keep the player alive. Once the player is collected,
     * every key is reported as unhandled.
     */
    private val weakPlayer: WeakReference<Player> = WeakReference(player)

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val player = weakPlayer.get() ?: return false

        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                when (player.mediaState) {
                    MediaState.PLAYING -> player.pause()
                    MediaState.PAUSED -> player.resume()
                    else -> { }
                }
            }

            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                val mediaTime = player.mediaTime
                player.seek(mediaTime - 10)

            }

            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                val mediaTime = player.mediaTime
                player.seek(mediaTime + 10)

            }

            else -> return false
        }
        return true
    }
}
