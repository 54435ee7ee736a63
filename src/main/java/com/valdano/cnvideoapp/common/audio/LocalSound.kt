/*
 * Plays one sound from a URI or raw resource through a MediaPlayer, and can loop it without gaps
 * by chaining a second player. setDataSource resets the main player and prepares it
 * asynchronously; its prepared listener sets the shared flag that play, pause, resume and destroy
 * check before touching the player. When looping, a second player is prepared with the same URI
 * and set as the next player. On each completion the two players swap roles and a fresh next
 * player is queued.
 */
package com.valdano.cnvideoapp.common.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean

class LocalSound(val context: Context) {
    private var complete: (() -> Unit)? = null
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    private var loopingMediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * Set only by the prepared listener, so calls made before or during asynchronous preparation
     * are silently ignored.
     */
    private val isDatasourcePrepared = AtomicBoolean(false)

    /**
     * Remembers that pause actually stopped playback, so resume restarts only a sound that was
     * playing.
     */
    private var wasPlaying: Boolean = false

    fun setCompleteAction(action: (() -> Unit)?) {
        complete = action
    }

    fun pause() {
        if (!isDatasourcePrepared.get()) return
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            wasPlaying = true
        }
    }

    fun resume() {
        if (!isDatasourcePrepared.get()) return
        if (wasPlaying) {
            wasPlaying = false
            mediaPlayer.start()
        }
    }

    fun play() {
        if (!isDatasourcePrepared.get()) return
        mediaPlayer.start()
    }

    fun setDataSource(res: Int, looping: Boolean = false, playOnReady: Boolean = true) {
        val uri = Uri.parse("android.resource://${context.packageName}/$res")
        setDataSource(uri, looping, playOnReady)
    }

    fun setDataSource(uri: Uri, looping: Boolean = false, playOnReady: Boolean = true) {
        // Cleared first so that controls are ignored until the new source finishes preparing.
        isDatasourcePrepared.set(false)
        mediaPlayer.reset()
        mediaPlayer.setDataSource(context, uri)
        mediaPlayer.setOnPreparedListener {
            isDatasourcePrepared.set(true)
            if (playOnReady) play()
        }
        mediaPlayer.setOnCompletionListener {
            complete?.invoke()
        }
        mediaPlayer.prepareAsync()

        // Reset even when not looping, so that a loop queued for an earlier source is not chained
        // to the new one.
        loopingMediaPlayer.reset()
        if (looping)
            queueLoopingMediaPlayer(uri)
    }

    private fun queueLoopingMediaPlayer(uri: Uri) {
        loopingMediaPlayer.reset()
        loopingMediaPlayer.setDataSource(context, uri)
        loopingMediaPlayer.setOnPreparedListener {
            // Once this listener runs, it replaces the completion listener that invoked the
            // completion action, so while looping that action no longer fires.
            mediaPlayer.setNextMediaPlayer(loopingMediaPlayer)
            mediaPlayer.setOnCompletionListener {
                // Swap players so the one now playing becomes the main player, then prepare the next loop
                loopingMediaPlayer = mediaPlayer.apply {
                    mediaPlayer = loopingMediaPlayer
                }
                queueLoopingMediaPlayer(uri)
            }
        }
        loopingMediaPlayer.prepareAsync()
    }

    fun destroy() {
        // Does nothing if no source has finished preparing.
        if (!isDatasourcePrepared.get()) return
        isDatasourcePrepared.set(false)
        mediaPlayer.stop()
        mediaPlayer.release()
        loopingMediaPlayer.release()
    }

}
