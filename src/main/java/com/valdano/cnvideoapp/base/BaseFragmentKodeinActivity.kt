package com.valdano.cnvideoapp.base

import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.di

abstract class BaseFragmentKodeinActivity : FragmentActivity(), DIAware {
    /**
     * Resolved lazily from the Android context the activity belongs to.
     */
    override val di: DI by di()
    /**
     * Runs on every focus gain, so the hidden bars return to hidden after another window, such as
     * a dialog, has held focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // Older platforms fall back to the window fullscreen flag, which hides only the status
            // bar and leaves navigation visible.
            if (Build.VERSION.SDK_INT < 16) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            } else {
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE // nav bar is not part of the layout
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // nav bar space is empty
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // status bar is not part of the layout
                                or View.SYSTEM_UI_FLAG_FULLSCREEN // status bar is hidden
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // user touches to get the nav bar
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // nav bar re-hides
                        )
            }
        }
    }

}
