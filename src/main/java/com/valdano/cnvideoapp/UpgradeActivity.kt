/*
 * Shows an upgrade alert over a clickable, translucent full-screen layer, passing the intent's
 * options and two callbacks to AppUtils. Cancel only finishes the activity, while update opens the
 * store listing and ends the process.
 */
package com.valdano.cnvideoapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.widget.FrameLayout
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.common.base.AppUtils

class UpgradeActivity: DiActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)

        val layout = FrameLayout(this).apply {
            // Being clickable lets this layer catch touches, so they do not reach anything behind
            // it.
            isClickable = true
            setBackgroundColor(resources.getColor(R.color.transparent_white))
        }
        setContentView(layout)

        // Falls back to an empty bundle so the alert always gets non-null options.
        val options = intent.extras ?: Bundle.EMPTY
        AppUtils.showUpgradeAlert(this, options, ::update, ::canceled)
    }

    fun canceled() {
        // close
        finish()
    }

    fun update() {
        val intent = Intent(Intent.ACTION_VIEW)
        val url = "amzn://apps/android?p=com.valdano.cnvideoapp"
        intent.data = Uri.parse(url)
        startActivity(intent)
        // Ends the whole app process right after the store intent is sent, not just this activity.
        Process.killProcess(Process.myPid())
    }

    /**
     * super is not called, so back does nothing and the user must pick an alert option.
     */
    override fun onBackPressed() {
        // disallow back button
    }
}
