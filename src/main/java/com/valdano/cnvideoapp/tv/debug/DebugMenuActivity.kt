/*
 * Shows the debug menu screen and connects the DebugMenuView's callbacks to this activity.
 * onCreate inflates the layout, registers an environment handler and a finish handler, and fills
 * the version text from build fields, the current user id, the player's top version and the
 * current environment. Picking an environment writes it to the injected "cn_user" preferences.
 * Finishing closes the screen and, when asked, sends a local "restartAppEvent" broadcast.
 */
package com.valdano.cnvideoapp.tv.debug

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.github.salomonbrys.kodein.android.KodeinFragmentActivity
import com.github.salomonbrys.kodein.instance
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.cnvideoapp.common.base.setDebugEnvironmentStatus
import com.valdano.cnvideoapp.common.debug.DebugMenuView
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import app.model.AppConfig
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.tv.R

class DebugMenuActivity : KodeinFragmentActivity() {
    /**
     * Resolved lazily from Kodein by the "cn_user" tag. Within this class it is used only to store
     * the chosen environment.
     */
    private val sharedPreferences: SharedPreferences by instance<SharedPreferences>(tag = "cn_user")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_menu)

        (findViewById<DebugMenuView>(R.id.debugMenu)).setSetDebugEnvironmentStatusHandler { setDebugEnvironmentStatus(it) }
        (findViewById<DebugMenuView>(R.id.debugMenu)).setFinish { onDebugMenuFinish(it) }

        //set version information
        (findViewById<DebugMenuView>(R.id.debugMenu)).setVersionInformationText("Device: ${Build.MANUFACTURER} ${Build.MODEL}(${Build.ID})" +
                "\nAndroid version: ${Build.VERSION.RELEASE}" +
                "\nApp version: 2.0.5-20200305-android" +
                "\nBuild number: 1901182602" +
                "\nBuild type: release" +
                "\nDevice ID: ${User.currentUser.id}" +
                "\nTop version: ${VideoPlayerBase.topVersion}" +
                "\nCurrent environment: ${AppConfig.currentEnvironment.title}")

        PlayerManager.getVersionName()
    }

    /**
     * The preferences' extension stores the chosen environment; this method has a receiver-less
     * call form, so it does not call itself.
     */
    private fun setDebugEnvironmentStatus(changeTo: AppConfig.Environment) {
        sharedPreferences.setDebugEnvironmentStatus(changeTo)
    }

    private fun onDebugMenuFinish(b: Boolean) {
        finish()
        // The flag comes from the view's finish callback. The broadcast still goes out after
        // finish(), which only schedules the activity to close.
        if (b) {
            // LocalBroadcastManager delivers the event only to receivers registered in this app's
            // process for the "restartAppEvent" action. The application context is passed here,
            // not the closing activity.
            LocalBroadcastManager.getInstance(application).sendBroadcast(Intent("restartAppEvent"))
        }
    }
}
