/*
 * Top variant: positions are measured up from containerHeight, so at scale 1 the arrow sits at 130
 * and the label at 154, with the arrow flipped 180 degrees.
 */
package com.valdano.cnvideoapp.remix.controls.tab

import android.content.Context
import android.util.AttributeSet

@Suppress("unused")
class TopAllShowsTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseAllShowsTab(context, attrs, defStyleAttr) {
    override val allShowsTextVerticalOffset: Float = containerHeight - 62 * scale - 20 * scale
    override val downArrowVerticalOffset: Float = containerHeight - 106 * scale
    override val downArrowRotate: Float = 180f

    init {
        setup()
    }
}
