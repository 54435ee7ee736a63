package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Labels the device platform from its UI mode and, outside TV mode, its manufacturer.
 */
internal object PlatformTypeProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        val app = singleton.directDI.instance<Application>()
        // UI_MODE_SERVICE is expected to return a UiModeManager; any other result fails this cast.
        val uiModeManager = app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // The TV branch returns lowercase labels and the other branch returns capitalised ones, so
        // callers comparing these values must match case exactly.
        return if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            // Then check for Fire TV devices
            // check to see if the Amazon FireTV system feature is available
            if (app.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) "firetv" else "androidtv"

            // If it is not, it definitely will be an android TV
        } else {
            // If uiModeManager is not giving us a good option, we will need to
            // check what the manufacturer is
            if (Build.MANUFACTURER.lowercase() == "amazon") "Amazon" else "Google"
        }

    }

}
