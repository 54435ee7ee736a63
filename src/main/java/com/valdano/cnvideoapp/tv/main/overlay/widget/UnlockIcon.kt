/*
 * Inflates the unlock_icon layout into this ConstraintLayout, which becomes the parent of its
 * views, and sets the lubalin font on the unlockedTitle text right after inflation, with nothing
 * further to configure.
 */
package com.valdano.cnvideoapp.tv.main.overlay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R

import kotlinx.android.synthetic.main.unlock_icon.view.*

class UnlockIcon @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.unlock_icon, this, true)
        setFontRes(unlockedTitle, "lubalin")
    }
}
