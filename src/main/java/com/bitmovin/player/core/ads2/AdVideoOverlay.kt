/*
 * Shows ad video on a SurfaceView inside an aspect-ratio frame that is paired with a host
 * container through ViewabilityListener. The frame starts invisible. It is shown on the first
 * rendered frame and on skippable or seek events, and hidden on pause. Video size events keep the
 * frame's aspect ratio matched to the ad. dispose detaches the player callbacks and the container.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.AdAwarePlayer

internal class AdVideoOverlay(
    context: Context,
    private val adVideoPlayer: AdAwarePlayer,
    private var container: ViewGroup?,
) : AdViewHandler, Disposable {

    /**
     * The frame fills its parent, is centered and black, and stays invisible until the ad shows
     * video.
     */
    private val aspectRatioLayout = AspectRatioFrameLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER,
        )
        visibility = View.INVISIBLE
        setBackgroundColor(Color.BLACK)
    }
    private val surfaceView = SurfaceView(context).apply {
        visibility = View.VISIBLE
        // Media-overlay Z order places this surface above other media surfaces in the window.
        setZOrderMediaOverlay(true)
    }

    private val playerListener = object : AdPlaybackListener {
        override fun onAdPaused() {
            updateVisibility(false)
        }
        override fun onAdSkippable(position: Double) {
            updateVisibility(true)
        }
        override fun onAdSeek(position: Double) {
            updateVisibility(true)
        }
    }

    /**
     * The surface is handed to the player before callbacks are added. setViewGroup then runs with
     * the same container, so any earlier attachment of the frame is removed before it is observed
     * again.
     */
    init {
        ViewabilityListener.observe(aspectRatioLayout, surfaceView)
        adVideoPlayer.setSurface(surfaceView.holder)
        adVideoPlayer.addVideoAdPlayerCallback(playerListener)
        adVideoPlayer.on(PlayerEvent.RenderFirstFrame::class, this::onAdPlayerRenderFirstFrame)
        adVideoPlayer.on(PlayerEvent.VideoSizeChanged::class, this::onAdPlayerVideoSizeChanged)
        this.setViewGroup(container)
    }

    override fun dispose() {
        adVideoPlayer.removeVideoAdPlayerCallback(playerListener)
        // Bound references with the same receiver compare equal, so these match the handlers
        // registered in init.
        adVideoPlayer.off(this::onAdPlayerRenderFirstFrame)
        adVideoPlayer.off(this::onAdPlayerVideoSizeChanged)
        this.setViewGroup(null)
        aspectRatioLayout.removeAllViews()
    }

    private fun onAdPlayerRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        updateVisibility(true)
    }

    private fun onAdPlayerVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        aspectRatioLayout.aspectRatio = event.aspectRatio
    }

    /**
     * Resets the old container's background and removes the frame before switching. Passing null
     * only detaches.
     */
    override fun setViewGroup(viewGroup: ViewGroup?) {
        container?.setBackgroundColor(Color.TRANSPARENT)
        container?.removeView(aspectRatioLayout)
        container = viewGroup
        viewGroup?.let {
            ViewabilityListener.observe(viewGroup, aspectRatioLayout)
        }
    }

    /**
     * Posting defers the change to the frame's UI thread, so a show followed by a hide applies in
     * that order.
     */
    private fun updateVisibility(visible: Boolean) {
        aspectRatioLayout.post { applyVisibility(visible) }
    }

    private fun applyVisibility(visible: Boolean) {
        if (visible) {
            container?.setBackgroundColor(Color.BLACK)
            aspectRatioLayout.visibility = View.VISIBLE
            surfaceView.visibility = View.VISIBLE
        } else {
            container?.setBackgroundColor(Color.TRANSPARENT)
            aspectRatioLayout.visibility = View.INVISIBLE
            surfaceView.visibility = View.INVISIBLE
        }
    }

}
