/*
 * Returns true only when the active network reports internet capability; a missing connectivity
 * service or no active network (null capabilities) gives false.
 */
package com.valdano.cnvideoapp.common.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

// Written from its caller (tv StartupActivity: ErrorDialogFragment when online, else NoConnectionDialogFragment).
fun Context.isNetworkAvailable(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
