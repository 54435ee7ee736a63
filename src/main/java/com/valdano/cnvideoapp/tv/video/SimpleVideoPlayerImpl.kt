/*
 * Adapts SimpleVideoPlayer by supplying its loading indicator, a LoadingSpinner 80 dp square
 * centred in its FrameLayout parent.
 */
package com.valdano.cnvideoapp.tv.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.tv.base.LoadingSpinner

class SimpleVideoPlayerImpl: SimpleVideoPlayer {

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be
     * built from code or inflated from layout XML.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun createLoaderView(): View = LoadingSpinner(context).apply {
        layoutParams = FrameLayout.LayoutParams(dpToPx(80).toInt(), dpToPx(80).toInt()).apply {
            gravity = Gravity.CENTER
        }
    }
}
