/*
 * Shows an upgrade prompt over a full-screen background and reports the user's choice as the
 * activity result. Without intent extras it finishes at once, leaving the default canceled result.
 * Otherwise showUpgradeAlert gets the extras and two callbacks, and update or canceled sets the
 * result and finishes.
 */
package com.valdano.cnvideoapp.tv.startup

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.valdano.cnvideoapp.common.base.showUpgradeAlert
import com.valdano.cnvideoapp.tv.R

class UpgradeActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = FrameLayout(this).apply {
            // Clickable so this view takes touches aimed at the background.
            isClickable = true
            setBackgroundColor(resources.getColor(R.color.immersive_background))
        }

        setContentView(contentView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        val extras = intent.extras

        if (extras == null) {
            finish()
        } else {
            showUpgradeAlert(extras, { update() }, { canceled() })
        }
    }

    fun canceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    fun update() {
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    /**
     * Left empty so the back key cannot close the screen; only the alert's callbacks end it.
     */
    override fun onBackPressed() {}
}
