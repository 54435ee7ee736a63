package com.ralranex.top.mux

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.mux.stats.sdk.muxstats.IDevice

/**
 * The host device as Mux describes it: the application (browser) name and version, and the
 * player software that reports to Mux.
 */
class MuxDevice(
    context: Context?,
    private val browser: String?,
    private val browserVersion: String?,
    private val playerSoftwareName: String?,
    private val playerSoftwareVersion: String?
) : IDevice {

    @SuppressLint("HardwareIds")
    private val deviceId: String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: "unknown"

    override fun getDeviceId(): String = deviceId

    override fun getAppName(): String? = browser

    override fun getAppVersion(): String? = browserVersion

    override fun getPluginName(): String? = playerSoftwareName

    override fun getPluginVersion(): String? = playerSoftwareVersion
}
