package com.valdano.top.player.config

import com.valdano.top.player.auth.AuthDrmTokenType

/**
 * A class that represents the authentication DRM configuration.
 * @property enabled The enabled
 * @property type The type of DRM authentication service
 * @property serviceUrl The service url
 * @property appId The identifier of the application
 * @property setHeaders The set headers for the DRM in player config
 * @property assetIdSource The asset id source
 * @property companyIdSource The company id source
 */
data class AuthDRMService(
    val type: AuthDrmTokenType? = null,
    val serviceUrl: String? = null,
    val appId: String? = null,
    val setHeaders: Boolean? = null,
    val assetIdSource: DRMDataSourceConfig? = null,
    val companyIdSource: DRMDataSourceConfig? = null
) {
    /**
     * Declared outside the primary constructor, so enabled is left out of the data-class equals,
     * hashCode, copy and toString.
     */
    var enabled: Boolean? = null

    /**
     * Instantiates a new Auth DRM service instance.
     *
     * @param disabled The disabled
     */
    constructor(disabled: Boolean): this() { this.enabled = !disabled }

    /**
     * This lets fromMap set enabled in the same call, because enabled is not a primary-constructor
     * parameter.
     */
    private constructor(
        enabled: Boolean?,
        type: AuthDrmTokenType? = null,
        serviceUrl: String? = null,
        appId: String? = null,
        setHeaders: Boolean? = null,
        assetIdSource: DRMDataSourceConfig? = null,
        companyIdSource: DRMDataSourceConfig? = null
    ): this(type, serviceUrl, appId, setHeaders, assetIdSource, companyIdSource) { this.enabled = enabled }

    // Keys
    enum class AuthDRMServiceKey(val value: String) {
        ENABLED("enabled"), TYPE("type"), SERVICE_URL("serviceUrl"), APP_ID("appId"), SET_HEADERS("setHeaders"), ASSET_ID_SOURCE("assetIdSource"), COMPANY_ID_SOURCE("companyIdSource")
    }

    companion object {
        /**
         * From map to DRMService.
         *
         * @param data The data to parse
         *
         * @return a DRMService instance.
         */
        public fun fromMap(data: Map<*, *>?): AuthDRMService? {
            // A null map gives a null service, so AuthConfig.fromMap leaves drm null when the
            // "drm" key is missing.
            if(null == data) return null

            // The as? casts turn a missing or wrongly typed value into null instead of throwing.
            val enabled = data[AuthDRMServiceKey.ENABLED.value] as? Boolean
            // A missing or non-string type is passed to findByValue as an empty string, not as
            // null.
            val type = AuthDrmTokenType.findByValue((data[AuthDRMServiceKey.TYPE.value] as? String) ?: "")
            val serviceUrl = data[AuthDRMServiceKey.SERVICE_URL.value] as? String
            val appId = data[AuthDRMServiceKey.APP_ID.value] as? String
            val setHeaders = data[AuthDRMServiceKey.SET_HEADERS.value] as? Boolean
            // DRMDataSourceConfig.fromMap gets null when the key is absent or its value is not a
            // map.
            val assetIdSource = DRMDataSourceConfig.fromMap(data[AuthDRMServiceKey.ASSET_ID_SOURCE.value] as? Map<*, *>)
            val companyIdSource = DRMDataSourceConfig.fromMap(data[AuthDRMServiceKey.COMPANY_ID_SOURCE.value] as? Map<*, *>)

            // Passing enabled in the named arguments selects the private constructor.
            return AuthDRMService(
                serviceUrl = serviceUrl,
                appId = appId,
                enabled = enabled,
                type = type,
                setHeaders = setHeaders,
                assetIdSource = assetIdSource,
                companyIdSource = companyIdSource
            )
        }
    }

    /**
     * Converts the object to a Map.
     * @return A string map with the object information
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        if(null != this.enabled) {
            map[AuthDRMServiceKey.ENABLED.value] = enabled!!
        }

        if(null != this.type) {
            // The string value is written, which is the form fromMap reads back through
            // findByValue.
            map[AuthDRMServiceKey.TYPE.value] = this.type.value
        }

        if(null != this.serviceUrl) {
            map[AuthDRMServiceKey.SERVICE_URL.value] = this.serviceUrl
        }

        if(null != this.appId) {
            map[AuthDRMServiceKey.APP_ID.value] = this.appId
        }

        if(null != this.setHeaders) {
            map[AuthDRMServiceKey.SET_HEADERS.value] = this.setHeaders
        }

        if(null != this.assetIdSource) {
            map[AuthDRMServiceKey.ASSET_ID_SOURCE.value] = this.assetIdSource.toMap()
        }

        if(null != this.companyIdSource) {
            map[AuthDRMServiceKey.COMPANY_ID_SOURCE.value] = this.companyIdSource.toMap()
        }

        return map
    }
}
