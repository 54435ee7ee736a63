/*
 * Reports whether the device currently has a usable network by asking the system connectivity
 * service, choosing the capability query on API 23 and later and the older network-info query
 * below that.
 */
package com.bitmovin.player.core.offline6

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bitmovin.player.base.internal.util.EnvironmentUtil

internal class ConnectivityChecker(
    context: Context,
) {
    private val connectivityManager: ConnectivityManager = context
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isNetworkConnected(): Boolean {
        return when {
            // On API 23 and up, the active network counts as connected only if it advertises
            // internet capability; a null active network or null capabilities gives false.
            EnvironmentUtil.getBuildSdkInt() >= 23 -> {
                val capabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.activeNetwork,
                )
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
            else -> {
                @Suppress("DEPRECATION") // As the recommended replacement function is not available before API 23.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                @Suppress("DEPRECATION") // As the recommended replacement function is not available before API 23.
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            }
        }
    }
}
