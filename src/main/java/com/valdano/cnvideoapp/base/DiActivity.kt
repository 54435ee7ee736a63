/*
 * Base activity that takes its Kodein DI container from the closest enclosing DI context and
 * reapplies the fullscreen system UI flags each time its window gains focus; nothing changes when
 * focus is lost.
 */
package com.valdano.cnvideoapp.base

import androidx.fragment.app.FragmentActivity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI

abstract class DiActivity : FragmentActivity(), DIAware {
    override val di: DI by closestDI()

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // Immersive sticky fullscreen: hides status and navigation bars
            decorView.systemUiVisibility = 5894
        }
    }
}
