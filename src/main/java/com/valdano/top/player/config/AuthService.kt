package com.valdano.top.player.config

import com.valdano.top.player.auth.AuthCdnTokenType

/**
 * A class that represents the authentication CDN configuration.
 * @property type The type of CDN authentication service
 * @property serviceUrl The service url
 * @property prefix The prefix for the service url
 * @property appId The identifier of the application
 */
data class AuthService(
    val type: AuthCdnTokenType? = null,
    val serviceUrl: String? = null,
    val prefix: String? = null,
    val appId: String? = null
) {
    /**
     * From map to AuthService.
     *
     * @param data Data to parse.
     * @return an AuthService instance.
     */
    companion object {
        /**
         * All fields are read leniently. A missing or non-string serviceUrl, prefix or appId
         * becomes null.
         */
        fun fromMap(data: Map<*, *>): AuthService {
            val type = AuthCdnTokenType.findByValue((data[AuthServiceKey.TYPE.value] as? String) ?: "")
            val serviceUrl = data[AuthServiceKey.SERVICE_URL.value] as? String
            val prefix = data[AuthServiceKey.PREFIX.value] as? String
            val appId = data[AuthServiceKey.APP_ID.value] as? String

            return AuthService(
                type = type,
                serviceUrl = serviceUrl,
                prefix = prefix,
                appId = appId
            )
        }
    }

    // Keys
    enum class AuthServiceKey(val value: String) {
        TYPE("type"), SERVICE_URL("serviceUrl"), PREFIX("prefix"), APP_ID("appId")
    }

    /**
     * Converts the object to a Map.
     * @return A string map with the object information
     */
    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // Any field can be null here, whether the object was built by fromMap or directly.
        if(null != this.type) {
            // The string value is stored so that findByValue can resolve it again.
            map[AuthServiceKey.TYPE.value] = this.type.value
        }

        if(null != this.serviceUrl) {
            map[AuthServiceKey.SERVICE_URL.value] = this.serviceUrl
        }

        if(null != this.prefix) {
            map[AuthServiceKey.PREFIX.value] = this.prefix
        }

        if(null != this.appId) {
            map[AuthServiceKey.APP_ID.value] = this.appId
        }

        return map
    }
}
