/*
 * Builds a debug screen whose menu view receives callbacks for closing, switching environment,
 * toggling screen recording, clearing stored preferences and device-ID use, plus a block of device
 * and build details. Preference work goes straight to the injected "cn_user" SharedPreferences
 * through AppUtils, while device-ID settings go through DebugMenuViewModel. onCreate must inflate
 * the binding and create the view model before the menu is wired, since the callbacks reference
 * both.
 */
package com.valdano.cnvideoapp.debug

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.databinding.DebugMenuBinding
import app.model.AppConfig
import app.model.User
import org.kodein.di.instance

class DebugMenuActivity : DiActivity() {

    private lateinit var binding: DebugMenuBinding
    private lateinit var viewModel: DebugMenuViewModel

    /**
     * Resolved lazily by the "cn_user" tag; shared by the environment, screen-recording and
     * clear-preferences callbacks.
     */
    private val sharedPreferences by instance<SharedPreferences>("cn_user")

    /**
     * Handed to the menu as its close handler; finish() only schedules closing, so the broadcast
     * below still goes out from this instance.
     */
    private fun finishDebug(updateMvpdStatus: Boolean) {
        finish()
        // Asks the app to restart once the debug menu is closed
        if (updateMvpdStatus) {
            LocalBroadcastManager.getInstance(this.application)
                .sendBroadcast(Intent("restartAppEvent"))
        }
    }

    private fun setDebugEnvironmentStatus(changeTo: AppConfig.Environment) =
        AppUtils.setDebugEnvironmentStatus(sharedPreferences, changeTo)

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        binding = DebugMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(DebugMenuViewModel::class.java)
        // Closing from the header skips finishDebug, so no restart broadcast is sent.
        binding.headerBar.root.setOnClickListener { finish() }
        binding.debugMenu.apply {
            setFinish(::finishDebug)
            setSetDebugEnvironmentStatusHandler(::setDebugEnvironmentStatus)
            // Values are read once here, so switching environment does not refresh this text until
            // the screen is created again.
            setVersionInformationText(
                "Device: ${Build.MANUFACTURER} ${Build.MODEL}(${Build.ID})\n" +
                        "Android version: ${Build.VERSION.RELEASE}\n" +
                        "App version: 4.4.0-20260415-amazon\n" +
                        "Build number: 320171337\n" +
                        "Build type: release\n" +
                        "Device ID: ${User.currentUser.id}\n" +
                        "Top version: ${VideoPlayerBase.topVersion}\n" +
                        "Current environment: ${AppConfig.currentEnvironment.title}"
            )
            setSetScreenRecordingEnabled {
                AppUtils.setScreenRecordingEnabled(sharedPreferences, it)
            }
            // Passed as a lambda, so the stored value is read each time the menu calls it rather
            // than once here.
            setScreenRecordingEnabled {
                AppUtils.isScreenRecordingEnabled(sharedPreferences)
            }
            // Removes every key in "cn_user"; apply() writes to disk asynchronously.
            setClearPrefs {
                with(sharedPreferences.edit()) {
                    clear()
                    apply()
                }
            }
            // Bound references to this viewModel instance, which ViewModelProvider keeps across
            // configuration changes.
            setUseDeviceIdEnabled(viewModel::isUsingDeviceId)
            setSetUseDeviceIdEnabled(viewModel::setUsingDeviceId)
        }
    }
}
