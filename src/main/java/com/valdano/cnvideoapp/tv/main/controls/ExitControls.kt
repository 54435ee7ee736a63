/*
 * Exit confirmation overlay, hidden when created. Its owner sets the two handlers and shows it
 * through setVisibility, which also enables it and focuses the see-more button.
 */
package com.valdano.cnvideoapp.tv.main.controls

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.exit_controls.view.*

class ExitControls @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var onOkClickHandler: (() -> Unit)? = null
    // Run by seeMorelButton; like the exit handler, left null means the click does nothing.
    var onCancelClickHandler: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.exit_controls, this, true)
        visibility = GONE
        setFontRes(exitTitle, "avenir_med")
        setFontRes(exitButton, "avenir_med")
        setFontRes(seeMorelButton, "avenir_med")

        exitButton.setOnClickListener {
            onOkClickHandler?.invoke()
        }

        seeMorelButton.setOnClickListener {
            onCancelClickHandler?.invoke()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Enabled tracks visibility. Focus starts on the see-more button, so a centre press on a
        // freshly shown overlay does not exit; hiding clears that focus.
        isEnabled = visibility == View.VISIBLE
        if (visibility == View.VISIBLE) {
            seeMorelButton.requestFocus()
        } else {
            seeMorelButton.clearFocus()
        }
    }
}
