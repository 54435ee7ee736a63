/*
 * Shows a black error overlay with a title, a label, a retry button and a small text used in
 * minimized mode, and starts hidden. Retry taps go to tryAgainClickListener, which callers set
 * after construction; while it is null, taps do nothing. isMinimized only toggles the small text,
 * and isOnDemandMinimized shrinks the content container instead.
 */
package com.valdano.cnvideoapp.generic.videov2.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.RemixVideoPlayerErrorScreenBinding

import timber.log.Timber

class ErrorScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated views straight to this FrameLayout.
     */
    val binding = RemixVideoPlayerErrorScreenBinding.inflate(LayoutInflater.from(context), this, true)
    val scale = SCALE
    val density = resources.displayMetrics.density
    var tryAgainClickListener: (() -> Unit)? = null

    init {
        setBackgroundColor(resources.getColor(android.R.color.black))
        binding.videoPlayerErrorTitle.setFontRes("tt_norms")
        binding.videoPlayerErrorLabel.setFontRes("avenir_med")
        binding.videoPlayerErrorTryAgainBtn.setFontRes("avenir_med")
        // The listener is read on each tap, so it can be set or replaced at any time.
        binding.videoPlayerErrorTryAgainBtn.setOnClickListener { tryAgainClickListener?.invoke() }

        // scaled pixel size converted back to sp
        binding.videoPlayerErrorTextMini.textSize = scale * 22 / density
        binding.videoPlayerErrorTextMini.setFontRes("tt_norms")
        stop()
    }

    fun start() {
        Timber.e("starting error screen")
        visibility = View.VISIBLE
    }

    fun stop() {
        Timber.w("hiding error screen")
        visibility = View.GONE
    }

    var isMinimized = false
        set(minimized) {
            field = minimized
            // The title, label and button keep their visibility here.
            binding.videoPlayerErrorTextMini.visibility = if (minimized) VISIBLE else GONE
        }

    var isOnDemandMinimized = false
        set(minimized) {
            field = minimized
            // At 0.8 the container draws at 80% size but keeps its measured layout size.
            val scale = if(minimized) 0.8f else 1f
            binding.container.scaleX = scale
            binding.container.scaleY = scale
        }

}
