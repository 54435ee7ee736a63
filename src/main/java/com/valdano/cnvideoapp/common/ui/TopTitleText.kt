/*
 * Fixed two-line, upper-case black title centred on a background drawable, using the app's title
 * font and not focusable.
 */
package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.valdano.cnvideoapp.common.base.AppUtils
import resources.R

/**
 * Text title of the top menu bar.
 */
class TopTitleText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        text = "Pick the shows\nyou like"
        isAllCaps = true
        setTextColor(Color.BLACK)
        typeface = ResourcesCompat.getFont(context, R.font.title_font)
        // textSize is in sp, so SCALE * 28 is divided by DENSITY to turn pixels into sp at default
        // font scale; e.g. SCALE 1.5 and DENSITY 1.5 give 28.
        textSize = AppUtils.SCALE * 28 / AppUtils.DENSITY

        gravity = Gravity.CENTER
        setLineSpacing(0f, 0.89f)

        setBackgroundResource(R.drawable.top_title_background)

        isFocusable = false
    }
}
