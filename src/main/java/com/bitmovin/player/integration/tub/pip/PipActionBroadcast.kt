/*
 * Turns taps on the picture-in-picture menu buttons into player commands: register builds a
 * receiver bound to one player and subscribes it to the control action. The integer extra of each
 * broadcast then picks play, pause, rewind or fast forward.
 */
package com.bitmovin.player.integration.tub.pip

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import com.bitmovin.player.integration.tub.Tub

/**
 * Callbacks from the custom actions/buttons shown on the picture in picture menu
 */
class PipActionBroadcast(private val player: Tub) : BroadcastReceiver() {
    companion object {
        const val ACTION_BROADCAST_CONTROL = "pip_actions_broadcast"
        const val EXTRA_ACTION_TYPE = "action_type"
        const val ACTION_PLAY = 1
        const val ACTION_PAUSE = 2
        const val ACTION_REWIND = 3
        const val ACTION_FAST_FORWARD = 4

        /**
         * Registration is exported so that broadcasts fired from the menu's pending intents can
         * arrive, and the receiver is returned to the caller.
         */
        fun register(context: Context, player: Tub): PipActionBroadcast {
            val receiver = PipActionBroadcast(player)
            context.registerReceiver(receiver, IntentFilter(ACTION_BROADCAST_CONTROL), Context.RECEIVER_EXPORTED)
            return receiver
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_BROADCAST_CONTROL) {
            return
        }

        // A missing extra reads as 0, which matches no branch, so that broadcast does nothing.
        when (intent.getIntExtra(EXTRA_ACTION_TYPE, 0)) {
            ACTION_PLAY -> player.play()
            ACTION_PAUSE -> player.pause()
            ACTION_REWIND -> {
                if (player.activeAdBreak == null) {
                    // Convert relative time to absolute, if needed:
                    val seekPoint = player.getRelativeTime(player.currentTime) - player.SEEK_FAST_TIME
                    // Rewind runs only outside an ad break. With no ad timeline, the relative seek
                    // point is passed to seek unchanged.
                    player.seek(player.adTimeline?.relativeToAbsolute(seekPoint) ?: seekPoint)
                }
            }

            ACTION_FAST_FORWARD -> {
                if (player.activeAdBreak == null) {
                    // This mirrors rewind, adding SEEK_FAST_TIME instead of subtracting it.
                    val seekPoint = player.getRelativeTime(player.currentTime) + player.SEEK_FAST_TIME
                    player.seek(player.adTimeline?.relativeToAbsolute(seekPoint) ?: seekPoint)
                }

            }
        }
    }

}
