/*
 * Watches internet-capable networks for one activity and calls back when one appears or when the
 * last one tracked is lost. It registers a NetworkCallback with the system and ties its removal to
 * that activity's destruction through an application-wide lifecycle listener.
 */
package com.valdano.cnvideoapp.common.base

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.valdano.nexus.util.EmptyLifecycleCallbacks

/**
 * onConnectionAvailable may be null, in which case only loss is reported.
 */
fun Activity.setupConnectionCallback(
    onConnectionAvailable: (() -> Unit)? = null,
    onConnectionLost: () -> Unit
) {
    val networkRequest =
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Holds the handles of networks reported available, so losing one of several networks does
        // not count as a disconnect.
        val availableNetworks: MutableSet<Long> = LinkedHashSet()

        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network.networkHandle)
            // Fires only when no tracked network remains, for example Wi-Fi lost while mobile data
            // is still up does not trigger it.
            if (availableNetworks.isEmpty()) {
                onConnectionLost()
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network.networkHandle)
            // Runs for every network that becomes available, so it can fire more than once while
            // already connected.
            onConnectionAvailable?.invoke()
        }
    }

    val connectivityManager = getSystemService(ConnectivityManager::class.java) as ConnectivityManager
    connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    val app = application
    // Unregisters both callbacks when this exact activity instance is destroyed; other activities'
    // destruction is ignored by the identity check.
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks by EmptyLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) {
            if (activity === this@setupConnectionCallback) {
                connectivityManager.unregisterNetworkCallback(networkCallback)
                app.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })
}
