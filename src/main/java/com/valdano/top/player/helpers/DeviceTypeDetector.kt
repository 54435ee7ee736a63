/*
 * Classifies the running device using the Application's package manager, UI mode service and
 * resource configuration. It checks Fire TV first, then Android TV, then tablet, and falls back to
 * phone.
 */
package com.valdano.top.player.helpers

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

class DeviceTypeDetector(
    private val application: Application,
) {
    val deviceType: DeviceType
        get() {
            if (isFireTv()) return DeviceType.FIRE_TV
            if (isAndroidTv()) return DeviceType.ANDROID_TV
            if (isTablet()) return DeviceType.TABLET
            return DeviceType.PHONE
        }

    private fun isAndroidTv(): Boolean {
        val uiModeManager = application.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    private fun isFireTv(): Boolean {
        return application.packageManager.hasSystemFeature(AMAZON_FEATURE_FIRE_TV)
    }

    private fun isTablet(): Boolean {
        // Large and extra-large screen layouts both count as tablets.
        return application.resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
    }

    companion object {
        private const val AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv"
    }
}
