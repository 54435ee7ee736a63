/*
 * A ConstraintLayout that inflates its spinner layout on creation and ties the inner
 * LoadingSpinner to its own visibility.
 */
package com.valdano.cnvideoapp.tv.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdano.cnvideoapp.tv.R

class InitLoadingSpinner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Any value other than VISIBLE, such as INVISIBLE or GONE, stops the spinner, and VISIBLE
        // starts it. The view is enabled only while it is visible.
        if (visibility != View.VISIBLE) {
            findViewById<LoadingSpinner>(R.id.loadingIndicator).stop()
        } else {
            findViewById<LoadingSpinner>(R.id.loadingIndicator).start()
        }
        isEnabled = (visibility == View.VISIBLE)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.init_loading_spinner, this, true)
        // The spinner starts at creation because a new view begins as VISIBLE.
        findViewById<LoadingSpinner>(R.id.loadingIndicator).start()
    }
}
