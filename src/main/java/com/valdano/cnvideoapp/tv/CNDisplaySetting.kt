/*
 * Works out once which kind of device the app runs on, and a screen scale factor, and shares both
 * through one companion instance. initializeMetrics must run before scale or any is... flag is
 * read: until then scale is 0 and deviceType is PHONE. It reads the real display height, then the
 * device string resource, then the UI mode, so a TV result always overrides the phone or tablet
 * choice.
 */
package com.valdano.cnvideoapp.tv

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

class CNDisplaySetting {
    private val TAG = "CNDisplaySetting"
    val displayMetrics = DisplayMetrics()
    private var device = "phone"
    val AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv"

    /**
     * Display height divided by 800: for example, 1080 pixels gives 1.35. The private setter means
     * only initializeMetrics changes it.
     */
    var scale: Float = 0.toFloat()
        private set

    enum class DeviceType {
        PHONE, TABLET, ANDROID_TV, FIRE_TV
    }

    private var deviceType = DeviceType.PHONE

    fun initializeMetrics(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics reports the full display size, including the areas taken by system bars.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)

        // Scale relative to a base height of 800 pixels
        scale = displayMetrics.heightPixels / 800.0f
        Log.i(TAG, "The scale is: " + scale)

        device = context.getString(R.string.device)

        // Any other string leaves deviceType at its previous value.
        when (device) {
            "phone" -> deviceType = DeviceType.PHONE
            "tablet" -> deviceType = DeviceType.TABLET
            // Default is already set
        }

        // Check whether this is a TV device.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            // There is no API telling the type of TV, so the Fire TV
            // system feature is used to tell Fire TV from Android TV.
            if (context.packageManager.hasSystemFeature(AMAZON_FEATURE_FIRE_TV)) {
                Log.v(TAG, "This is a Fire TV device.")
                deviceType = DeviceType.FIRE_TV
            } else {
                Log.v(TAG, "This is a Android TV device.")
                deviceType = DeviceType.ANDROID_TV

            }
        }
        Log.i(TAG, "Running on a " + deviceType + " Device")
    }

    val isPhone: Boolean
        get() = deviceType == DeviceType.PHONE

    val isTablet: Boolean
        get() = deviceType == DeviceType.TABLET

    /**
     * True for both TV kinds, so callers that need to tell Fire TV apart must use isFireTV.
     */
    val isTV: Boolean
        get() = deviceType == DeviceType.ANDROID_TV || deviceType == DeviceType.FIRE_TV

    val isAndroidTV: Boolean
        get() = deviceType == DeviceType.ANDROID_TV

    val isFireTV: Boolean
        get() = deviceType == DeviceType.FIRE_TV

    companion object {
        val CN_DISPLAY_SETTING = CNDisplaySetting()
    }
}
