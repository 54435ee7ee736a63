/*
 * Carries three lists of provider ids across the bridge, written by serialized() and read back by
 * the companion under the same three keys.
 */
package com.valdano.top.auth.engine.events

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class SortedProviderListData(
	val enabledProviderIds: ArrayList<String>,
	val visibleProviderIds: ArrayList<String>,
	val primaryProviderIds: ArrayList<String>
): BridgeSerializable {
	override fun serialized(): Map<String, Any?> {
		return mapOf(
			"enabledProviderIds" to enabledProviderIds,
			"visibleProviderIds" to visibleProviderIds,
			"primaryProviderIds" to primaryProviderIds
		)
	}

	companion object : BridgeDeserializable<SortedProviderListData> {
		override fun deserialized(map: Map<String, Any?>?): SortedProviderListData? {
			// A null map gives null; otherwise all three keys are read, so renaming a key means
			// changing it in serialized() too.
			if (map != null) {
				val enabledProviderIds = map["enabledProviderIds"] as ArrayList<String>
				val visibleProviderIds = map["visibleProviderIds"] as ArrayList<String>
				val primaryProviderIds = map["primaryProviderIds"] as ArrayList<String>
				return SortedProviderListData(enabledProviderIds, visibleProviderIds, primaryProviderIds)
			}
			return null
		}

	}
}
