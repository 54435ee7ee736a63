/*
 * Reads android.os.Build fields for the SDK level, device and model names, and a one-line summary
 * of the platform.
 */
package com.bitmovin.player.base.internal.util

import android.os.Build

/** Facts about the device and build the player runs on. */
object EnvironmentUtil {
    @JvmStatic
    fun getBuildSdkInt(): Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun getDeviceName(): String = Build.DEVICE

    @JvmStatic
    fun getModelName(): String = Build.MODEL

    /**
     * Only eng and userdebug builds count as debuggable. user builds and any other type give
     * false.
     */
    @JvmStatic
    fun isDebuggable(): Boolean = Build.TYPE == "eng" || Build.TYPE == "userdebug"

    @JvmStatic
    fun getEnvironmentDescription(): String =
        "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"
}
