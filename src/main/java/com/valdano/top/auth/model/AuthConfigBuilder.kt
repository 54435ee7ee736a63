/*
 * Collects authentication settings through chainable setters, then turns them into an AuthConfig
 * in build(). Each setter overwrites one private field and returns the same builder, so setters
 * can be called in any order and the last call for a field wins. build() rejects a missing
 * required value with an IllegalArgumentException, fills in a default environment, and passes the
 * optional values through unchanged.
 */
package com.valdano.top.auth.model

import java.util.Locale

/**
 * Every field starts null except authType, which defaults to CLIENTFUL, and deviceInfo, which
 * starts as a fresh DeviceInfo().
 */
data class AuthConfigBuilder(
    private var platform: String? = null,
    private var mvpdConfigURL: String? = null,
    private var serviceAppId: String? = null,
    private var softwareStatement: String? = null,
    private var brand: String? = null,
    private var helpURL: String? = null,
    private var ecid: String? = null,
    private var environment: Environment? = null,
    private var authType: AuthType = AuthType.CLIENTFUL,
    private var registrationURL: String? = null,
    private var pollingInterval: Double? = null,
    private var debugConfig: DebugConfig? = null,
    private var deviceInfo: DeviceInfo? = DeviceInfo(),
    private var redirectUri: String? = null,
) : ConfigBuilder<AuthConfig> {

    fun withAuthType(type: AuthType): AuthConfigBuilder {
        this.authType = type
        return this
    }

    fun withBrand(brand: String): AuthConfigBuilder {
        this.brand = brand
        return this
    }

    fun withDebugConfig(debugConfig: DebugConfig): AuthConfigBuilder {
        this.debugConfig = debugConfig
        return this
    }

    fun withDeviceInfo(deviceInfo: DeviceInfo): AuthConfigBuilder {
        this.deviceInfo = deviceInfo
        return this
    }

    fun withECID(ecid: String): AuthConfigBuilder {
        this.ecid = ecid
        return this
    }

    fun withEnvironment(environment: Environment): AuthConfigBuilder {
        this.environment = environment
        return this
    }

    fun withHelpURL(url: String): AuthConfigBuilder {
        this.helpURL = url
        return this
    }

    fun withMVPDConfigURL(mvpdConfigURL: String): AuthConfigBuilder {
        this.mvpdConfigURL = mvpdConfigURL
        return this
    }

    fun withPlatform(platform: String): AuthConfigBuilder {
        // The platform is stored lower-cased with the default locale, so "Android" is kept as
        // "android".
        this.platform = platform.lowercase(Locale.getDefault())
        return this
    }

    fun withPollingInterval(pollingInterval: Double): AuthConfigBuilder {
        this.pollingInterval = pollingInterval
        return this
    }

    /**
     * Unlike the other setters, this one takes a nullable value, so passing null clears a redirect
     * URI set earlier.
     */
    fun withRedirectUri(redirectUri: String?): AuthConfigBuilder {
        this.redirectUri = redirectUri
        return this
    }

    fun withRegistrationURL(registrationURL: String): AuthConfigBuilder {
        this.registrationURL = registrationURL
        return this
    }

    fun withServiceAppId(serviceAppId: String): AuthConfigBuilder {
        this.serviceAppId = serviceAppId
        return this
    }

    fun withSoftwareStatement(softwareStatement: String): AuthConfigBuilder {
        this.softwareStatement = softwareStatement
        return this
    }

    override fun build(): AuthConfig {
        // CLIENTFUL and CLIENTLESS share one branch, so both auth types need the same required
        // fields and build the same kind of config.
        when (authType) {
            AuthType.CLIENTFUL, AuthType.CLIENTLESS -> {
                // The checks run in this order and stop at the first gap, so if platform and brand
                // are both unset, only platform is named in the message.
                if (softwareStatement == null) throw IllegalArgumentException("Could not build config with missing softwareStatement")
                if (platform == null) throw IllegalArgumentException("Could not build config with missing value: platform")
                if (mvpdConfigURL == null) throw IllegalArgumentException("Could not build config with missing value: mvpdConfigUrl")
                if (brand == null) throw IllegalArgumentException("Could not build config with missing value: brand")
                if (serviceAppId == null) throw IllegalArgumentException("Could not build config with missing value: serviceAppId")

                // The non-null assertions depend on the checks above, and environment falls back
                // to PRODUCTION when it was never set; every other optional value is passed as it
                // stands, including null.
                return AuthConfig(
                    platform = platform!!,
                    mvpdConfigURL = mvpdConfigURL!!,
                    serviceAppId = serviceAppId!!,
                    softwareStatement = softwareStatement!!,
                    brand = brand!!,
                    helpURL = helpURL,
                    ecid = ecid,
                    environment = environment ?: Environment.PRODUCTION,
                    registrationURL = registrationURL,
                    authType = authType,
                    pollingInterval = pollingInterval,
                    debugConfig = debugConfig,
                    deviceInfo = deviceInfo,
                    redirectUri = redirectUri)
            }
        }
    }
}
