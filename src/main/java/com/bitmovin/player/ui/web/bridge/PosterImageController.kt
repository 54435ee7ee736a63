/*
 * Shows a poster image over the player until playback begins, decoding the bitmap from assets in a
 * coroutine on a main scope. The player setter moves listeners between players and at once applies
 * the current source's poster config. Source loads and playlist transitions reapply poster config,
 * while Playing, Seeked, TimeShifted and AdStarted hide the poster unless it is persistent;
 * Playing is ignored during ads. dispose detaches the player and cancels the scope, after which no
 * further loads run.
 */
package com.bitmovin.player.ui.web.bridge

import android.content.res.AssetManager
import android.view.View
import android.widget.ImageView

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.ui.web.util.AssetBitmapLoader

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PosterImageController(
    scopeProvider: ScopeProvider,
    private val posterImageView: ImageView,
    player: Player?,
) : Disposable {

    /**
     * At most one load is tracked; a new load or a hide cancels it, so a slow decode cannot bring
     * back a poster that was replaced or hidden.
     */
    private var posterJob: Job? = null
    /**
     * While true, hidePoster does nothing; set by each setPoster call, including ones with a null
     * source.
     */
    private var posterPersistent: Boolean = false
    private val scope = scopeProvider.createMainScope()

    /**
     * The backing field starts null and the setter does not run for it; the init block assigns
     * through the setter so the constructor's player gets listeners.
     */
    var player: Player? = null
        set(newPlayer) {
            field?.let { oldPlayer ->
                oldPlayer.off(sourceLoadListener)
                oldPlayer.off(playingListener)
                oldPlayer.off(playlistTransitionListener)

                oldPlayer.off(hidePosterListener)
            }

            newPlayer?.let { p ->
                p.on(SourceEvent.Load::class, sourceLoadListener)
                p.on(PlayerEvent.PlaylistTransition::class, playlistTransitionListener)
                p.on(PlayerEvent.Playing::class, playingListener)
                p.on(PlayerEvent.Seeked::class, hidePosterListener)
                p.on(PlayerEvent.TimeShifted::class, hidePosterListener)
                p.on(PlayerEvent.AdStarted::class, hidePosterListener)

                // The current source already loaded before attaching, so its Load event will not
                // arrive and the poster config is applied here.
                p.source?.let { applyPosterConfig(it.config) }
                // A player already playing will not emit Playing again, so the poster is hidden
                // now unless an ad is running.
                if (p.isPlaying) hideIfNotAd(p)
            }

            field = newPlayer
        }

    private val playingListener: (PlayerEvent.Playing) -> Unit = {
        this.player?.run { hideIfNotAd(this) }
    }
    private val playlistTransitionListener: (PlayerEvent.PlaylistTransition) -> Unit = {
        applyPosterConfig(it.to.config)
    }
    private val sourceLoadListener: (SourceEvent.Load) -> Unit = {
        applyPosterConfig(it.source.config)
    }

    private val hidePosterListener: (Event) -> Unit = {
        hidePoster()
    }

    /**
     * Must stay below the listener properties: initializers run in declaration order, and the
     * setter registers those listeners.
     */
    init {
        this.player = player
        posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        posterImageView.visibility = View.VISIBLE
    }

    /**
     * A null posterSource only updates persistence and leaves the current image and visibility
     * alone.
     */
    fun setPoster(posterSource: String?, isPersistent: Boolean) {
        posterPersistent = isPersistent
        if (posterSource != null) {
            loadPoster(posterSource)
        }
    }

    private fun hidePoster() {
        if (posterPersistent) return

        posterJob?.cancel()
        posterImageView.visibility = View.INVISIBLE
    }

    private fun hideIfNotAd(player: Player) {
        if (player.isAd) return
        hidePoster()
    }

    private fun applyPosterConfig(config: SourceConfig) {
        val posterSource = config.posterSource
        if (posterSource != null) {
            setPoster(posterSource, config.isPosterPersistent)
        } else {
            // A source without a poster hides the view even when the previous poster was
            // persistent.
            posterImageView.visibility = View.INVISIBLE
        }
    }

    private fun loadPoster(posterSource: String) {
        val imageView = posterImageView
        posterJob?.cancel()
        posterJob = scope.launch {
            val assetManager: AssetManager = imageView.resources.assets
            val bitmap = AssetBitmapLoader.load(assetManager, posterSource)

            // If the job was cancelled during the load by a newer load, a hide or dispose, the
            // bitmap is dropped so the view is left as that action set it.
            if (!isActive) return@launch

            imageView.setImageBitmap(bitmap)
            // A failed load yields null, which clears the image and hides the view.
            imageView.visibility = if (bitmap != null) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun dispose() {
        // Going through the setter removes all listeners from the current player before the scope
        // is cancelled.
        player = null
        posterJob?.cancel()
        scope.cancel()
    }
}
