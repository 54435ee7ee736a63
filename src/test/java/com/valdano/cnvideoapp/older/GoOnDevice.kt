package com.valdano.cnvideoapp.older

import android.provider.Settings
import com.valdano.cnvideoapp.apps.go.GoApplication

/**
 * The older app's GoApplication as it starts on a device: the device has its ANDROID_ID (which
 * the older app's User takes as its ID) before the app's injector is built; Robolectric's
 * settings hold none.
 */
class GoOnDevice : GoApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        super.onCreate()
    }
}
