/*
 * Bottom variant: the label sits 42*scale from the top, with the unrotated arrow below it at
 * 86*scale.
 */
package com.valdano.cnvideoapp.remix.controls.tab

import android.content.Context
import android.util.AttributeSet

class BottomAllShowsTab @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseAllShowsTab(context, attrs, defStyleAttr) {
    override val allShowsTextVerticalOffset: Float = 42 * scale
    override val downArrowVerticalOffset: Float = 86 * scale
    override val downArrowRotate: Float = 0f

    init {
        setup()
    }
}
