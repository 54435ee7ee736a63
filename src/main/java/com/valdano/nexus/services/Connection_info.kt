/*
 * Describes the active network as a map with three entries: a connection type label, the
 * downstream bandwidth estimate and whether the network is metered. getConnectionInfo reads the
 * capabilities of the active network from ConnectivityManager and sorts them into a label by
 * transport.
 */
package com.valdano.nexus.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

private fun connectionType(info: NetworkInfo?): String = when (info?.type) {
	ConnectivityManager.TYPE_WIFI -> "wifi"

	ConnectivityManager.TYPE_ETHERNET -> "wired"

	ConnectivityManager.TYPE_MOBILE,
	ConnectivityManager.TYPE_MOBILE_DUN,
	ConnectivityManager.TYPE_MOBILE_HIPRI,
	ConnectivityManager.TYPE_MOBILE_MMS,
	ConnectivityManager.TYPE_MOBILE_SUPL -> "wireless-wan"

	else -> "none"
}

/**
 * Order matters here. A network without the internet capability is "none" even if it has a Wi-Fi
 * transport, and Wi-Fi wins over ethernet and cellular when several transports are present. A null
 * capabilities object fails every == true and == false test and falls through to "none".
 */
private fun connectionType(capabilities: NetworkCapabilities?): String = when {
	capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == false -> "none"
	capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "wifi"
	capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "wired"
	capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "wireless-wan"
	else -> "none"
}

/**
 * Gives fixed estimates in kbps: 10000 for Wi-Fi, a value by radio subtype for mobile, and 0 for
 * any other type or a null info.
 */
private fun approximateBandwidthKbps(info: NetworkInfo?): Int = when (info?.type) {
	ConnectivityManager.TYPE_WIFI -> 10000
	ConnectivityManager.TYPE_MOBILE -> {
		// For TYPE_MOBILE we are presenting *very approximate* values
		when (info?.subtype) {
			TelephonyManager.NETWORK_TYPE_GPRS,
			TelephonyManager.NETWORK_TYPE_EDGE,
			TelephonyManager.NETWORK_TYPE_1xRTT -> 100
			TelephonyManager.NETWORK_TYPE_UMTS -> 7000
			TelephonyManager.NETWORK_TYPE_CDMA -> 64
			TelephonyManager.NETWORK_TYPE_EVDO_0 -> 1000
			TelephonyManager.NETWORK_TYPE_EVDO_A -> 1400
			TelephonyManager.NETWORK_TYPE_HSDPA -> 14000
			TelephonyManager.NETWORK_TYPE_HSUPA -> 23000
			TelephonyManager.NETWORK_TYPE_HSPA -> 1700
			TelephonyManager.NETWORK_TYPE_IDEN -> 25
			TelephonyManager.NETWORK_TYPE_EVDO_B -> 5000
			TelephonyManager.NETWORK_TYPE_LTE -> 10000
			TelephonyManager.NETWORK_TYPE_EHRPD -> 2000
			TelephonyManager.NETWORK_TYPE_HSPAP -> 20000
			else -> 0
		}
	}

	else -> 0
}


fun getConnectionInfo(context: Context): Map<String, Any> {
	// requireNotNull throws IllegalArgumentException when the service cannot be obtained, instead
	// of returning a partial map.
	val cm = requireNotNull(ContextCompat.getSystemService(context, ConnectivityManager::class.java))

	val activeNetwork = cm.activeNetwork
	// When the capabilities come back null, the map falls back to type "none" and bandwidth 0.
	val network = cm.getNetworkCapabilities(activeNetwork)

	// bandwidthBps carries the platform's downstream estimate as given in kbps, with no
	// conversion. The metered flag is read from the manager, apart from the capabilities.
	return mapOf(
		"connectionType" to connectionType(network as NetworkCapabilities?),
		"bandwidthBps" to (network?.linkDownstreamBandwidthKbps ?: 0),
	) + ("isConnectionMetered" to cm.isActiveNetworkMetered)
}
