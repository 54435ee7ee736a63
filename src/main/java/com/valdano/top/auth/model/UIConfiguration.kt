package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable
import com.valdano.top.auth.engine.events.SortedProviderListData

/**
 * What the provider picker shows: the MVPD configuration, the order of the providers, the provider
 * the user signed in with before (if any) and the help page; on a clientless device, the
 * registration code to enter on another screen.
 */
data class UIConfiguration(
    val mvpdConfiguration: MVPDConfiguration,
    val sortedProviderListData: SortedProviderListData,
    val rememberedProvider: Provider?,
    val helpURL: String?,
    val regCode: String? = null,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf(
        "mvpdConfiguration" to mvpdConfiguration.serialized(),
        "sortedProviderListData" to sortedProviderListData.serialized(),
        "rememberedProvider" to rememberedProvider?.serialized(),
        "helpURL" to helpURL,
        "regCode" to regCode,
    )

    override fun toString(): String = serialized().toString()

    companion object : BridgeDeserializable<UIConfiguration> {
        @Suppress("UNCHECKED_CAST")
        override fun deserialized(map: Map<String, Any?>?): UIConfiguration? {
            map ?: return null
            return UIConfiguration(
                mvpdConfiguration = MVPDConfiguration.deserialized(map["mvpdConfiguration"] as? Map<String, Any?>) ?: return null,
                sortedProviderListData = SortedProviderListData.deserialized(map["sortedProviderListData"] as? Map<String, Any?>) ?: return null,
                rememberedProvider = Provider.deserialized(map["rememberedProvider"] as? Map<String, Any?>),
                helpURL = map["helpURL"] as? String,
                regCode = map["regCode"] as? String,
            )
        }
    }
}
