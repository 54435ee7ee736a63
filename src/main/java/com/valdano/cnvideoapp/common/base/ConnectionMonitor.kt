/*
 * Ties a network callback for internet-capable networks to an activity's lifetime. onConnected
 * runs each time such a network becomes available, and onConnectionLost only when the last tracked
 * network is lost. Both registrations are removed when that activity is destroyed.
 */
package com.valdano.cnvideoapp.common.base

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.valdano.nexus.util.EmptyLifecycleCallbacks

fun Activity.setupConnectionCallback(onConnected: Callback? = null, onConnectionLost: Callback) {
    val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    val callback = object : ConnectivityManager.NetworkCallback() {
        // Tracks network handles so that losing one network while another is still up does not
        // report a disconnection.
        val availableNetworks = mutableSetOf<Long>()

        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network.networkHandle)
            if (availableNetworks.isEmpty()) {
                onConnectionLost()
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network.networkHandle)
            // Fires for every network that appears, so it can run several times without any loss
            // in between.
            onConnected?.invoke()
        }
    }
    val connectivityManager = getSystemService(ConnectivityManager::class.java)
    connectivityManager.registerNetworkCallback(networkRequest, callback)
    val activity = this
    application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks by EmptyLifecycleCallbacks {
        override fun onActivityDestroyed(a: Activity) {
            // Other activities' destructions are ignored; this listener removes itself along with
            // the network callback.
            if (a === activity) {
                connectivityManager.unregisterNetworkCallback(callback)
                application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    })
}
