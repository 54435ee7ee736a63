/*
 * A non-focusable vertical divider: a 1dp-wide, full-height view with 16dp side margins, filled
 * white by default.
 */
package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.valdano.cnvideoapp.common.base.AppUtils

class DividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The getter assumes the background is a ColorDrawable, as setBackgroundColor sets it; any
     * other background type makes the cast throw ClassCastException.
     */
    @get:ColorInt
    var color: Int
        get() = (background as ColorDrawable).color
        set(@ColorInt value) {
            setBackgroundColor(value)
        }

    init {
        layoutParams = ViewGroup.MarginLayoutParams(AppUtils.dpToPx(1).toInt(), ViewGroup.LayoutParams.MATCH_PARENT).also {
            val margin = AppUtils.dpToPx(16).toInt()
            // Only the left and right margins change; top and bottom keep their existing values.
            it.setMargins(margin, it.topMargin, margin, it.bottomMargin)

        }

        isFocusable = false
        isFocusableInTouchMode = false
        color = Color.WHITE
    }
}
