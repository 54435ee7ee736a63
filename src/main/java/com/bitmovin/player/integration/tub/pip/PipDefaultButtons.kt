/*
 * Builds the picture-in-picture buttons in the order rewind, play-or-pause, forward. Each one
 * wraps a broadcast that PipActionBroadcast decodes by its action extra.
 */
package com.bitmovin.player.integration.tub.pip

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon

import androidx.annotation.DrawableRes

fun generatePipDefaultOptions(context: Context, isPlaying: Boolean): List<RemoteAction> = listOf(
    generateRemoteAction(
        context = context,
        icon = android.R.drawable.ic_media_rew,
        title = "Rewind",
        action = PipActionBroadcast.ACTION_REWIND
    ),
    generateRemoteAction(
        context = context,
        icon = when (isPlaying) {
            true -> android.R.drawable.ic_media_pause
            false -> android.R.drawable.ic_media_play
        },
        title = "play / pause",
        action = when (isPlaying) {
            true -> PipActionBroadcast.ACTION_PAUSE
            false -> PipActionBroadcast.ACTION_PLAY
        }
    ),
    generateRemoteAction(
        context = context,
        icon = android.R.drawable.ic_media_ff,
        title = "Forward",
        action = PipActionBroadcast.ACTION_FAST_FORWARD
    )
)

private fun generateRemoteAction(
    context: Context,
    @DrawableRes icon: Int,
    title: String,
    action: Int
): RemoteAction {
    val intent = Intent(PipActionBroadcast.ACTION_BROADCAST_CONTROL)
    intent.putExtra(PipActionBroadcast.EXTRA_ACTION_TYPE, action)
    // The action code doubles as the request code, so each button keeps its own PendingIntent even
    // though the intents differ only in their extras. FLAG_UPDATE_CURRENT refreshes the extra when
    // one is reused.
    val pendingIntent = PendingIntent.getBroadcast(
        context,
        action,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    return RemoteAction(
        Icon.createWithResource(context, icon),
        title,
        title,
        pendingIntent
    )
}
