package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/** A representation of an MVPD configuration.
 *
 * @property brand The brand the configuration belongs to.
 * @property cobrandingImgTemplate A template to be used for the co-branded image URL.
 * @property mvpd A list of MVPD providers in the configured brand context.
 * @property primaryImgTemplate A template to be used for the primary image URL.
 */
data class MVPDConfiguration(
    val brand: String,
    val cobrandingImgTemplate: String,
    val mvpd: List<Provider>,
    val primaryImgTemplate: String
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> =
        mapOf(
            "brand" to brand,
            "cobrandingImgTemplate" to cobrandingImgTemplate,
            "mvpd" to mvpd.map { it.serialized() },
            "primaryImgTemplate" to primaryImgTemplate
        )

    companion object : BridgeDeserializable<MVPDConfiguration> {
        override fun deserialized(map: Map<String, Any?>?): MVPDConfiguration? {
            @Suppress("UNCHECKED_CAST")
            return if (map != null) {
                // Each required string that is missing or not a String makes the whole function
                // return null. The return exits deserialized, not just the if branch.
                val brand = map["brand"] as? String ?: return null
                val cobrandingImgTemplate = map["cobrandingImgTemplate"] as? String ?: return null
                // The as? check only confirms a List. Element types are not verified at runtime
                // because of type erasure.
                val providers = map["mvpd"] as? List<Map<String, Any>> ?: return null
                // Providers that fail to deserialize are dropped, so mvpd may be empty while the
                // configuration is still returned.
                val mvpd = providers.mapNotNull { Provider.deserialized(it) }
                val primaryImgTemplate = map["primaryImgTemplate"] as? String ?: return null
                MVPDConfiguration(
                    brand = brand,
                    cobrandingImgTemplate = cobrandingImgTemplate,
                    mvpd = mvpd,
                    primaryImgTemplate = primaryImgTemplate
                )
            } else {
                null
            }
        }
    }
}
