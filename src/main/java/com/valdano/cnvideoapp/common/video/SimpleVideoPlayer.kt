package com.valdano.cnvideoapp.common.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.annotation.RawRes

/**
 * A frame that plays one video from the app's raw resources (or a URL), optionally looping, with a
 * loader shown until the video starts. Subclasses choose the loader through [createLoaderView].
 */
open class SimpleVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface PlaybackListener {
        fun start()
        fun end()
    }

    interface Listener : PlaybackListener

    private val videoView = VideoView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
    }

    private val loaderView: View by lazy { createLoaderView().also { addView(it) } }

    init {
        addView(videoView)
    }

    open fun createLoaderView(): View = ProgressBar(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    fun playVideo(@RawRes resId: Int, loop: Boolean, listener: PlaybackListener?) =
        play(Uri.parse("android.resource://${context.packageName}/$resId"), loop, listener)

    fun playRemote(url: String, listener: PlaybackListener?) = play(Uri.parse(url), false, listener)

    /** Plays [introResId] once, then [loopResId] in a loop. */
    fun playCustom(@RawRes introResId: Int, @RawRes loopResId: Int) =
        playVideo(introResId, false, object : PlaybackListener {
            override fun start() {}
            override fun end() = playVideo(loopResId, true, null)
        })

    private fun play(uri: Uri, loop: Boolean, listener: PlaybackListener?) {
        loaderView.visibility = View.VISIBLE
        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = loop
            loaderView.visibility = View.GONE
            videoView.start()
            listener?.start()
        }
        videoView.setOnCompletionListener { listener?.end() }
        // A video that cannot play ends at once, so whoever waits for its end goes on.
        videoView.setOnErrorListener { _, _, _ ->
            loaderView.visibility = View.GONE
            listener?.end()
            true
        }
        videoView.setVideoURI(uri)
    }

    fun play() = videoView.start()

    fun pause() = videoView.pause()

    fun destroy() {
        videoView.setOnCompletionListener(null)
        videoView.stopPlayback()
    }
}
