/*
 * Creates a media3 SubtitleView that fills its parent through FrameLayout match-parent layout
 * params. It also adds such a view as a child of the player's own SubtitleView.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.media3.ui.SubtitleView
import com.bitmovin.player.SubtitleView as BitmovinSubtitleView

object SubtitleViews {
    fun createSubtitleView(context: Context, attributeSet: AttributeSet?): SubtitleView =
        SubtitleView(context, attributeSet).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        }

    fun addSubtitleView(view: BitmovinSubtitleView, subtitleView: SubtitleView) {
        view.addView(subtitleView)
    }
}
