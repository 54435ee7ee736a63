/*
 * Holds app configuration as a tree of Kotlin data classes: one top-level Config with nested value
 * types for ads, TV provider setup, ad serving, notifications, state-based play, analytics,
 * ratings, categories and app updates. The nested types are built inside Config's constructor, so
 * the whole tree is created at once and compared by value. The companion object keeps mutable
 * values shared across the process, outside any single Config instance, and each keeps its initial
 * value until other code assigns it.
 */
package com.valdano.cnvideoapp.domain.entities

import java.util.HashMap

/**
 * As a data class, two Config values are equal when every property matches. displayAds and update
 * are the only nullable top-level properties, so code reading them must handle null.
 */
data class Config(
    val chromecastId: String,
    //-------------- VIDEO PLAYER STUFF --------------
    val playlistUrl: String,
    val getShowStateLikeUrl: String,
    val getShowStateDislikeUrl: String,
    val getShowStateDeadzoneUrl: String,
    val getShowStateUrl: String,
    val setShowStatesUrl: String,
    val showsUrl: String,
    //-------------- END VIDEO PLAYER STUFF --------------
    val privacyPolicyUrl: String,
    val termsOfUseUrl: String,
    val remoteAsstsUrl: String,
    val posterRecommendedUrl: String,
    val displayAds: List<DisplayAd>?,
    val tveConfig: TveConfig,
    val freewheelConfig: Freewheelconfig,
    //-------------- NOTIFICATION CONFIGURATION --------------
    val notificationsUrl: String,
    val notificationsConfig: NotificationConfig,
    //-------------- END NOTIFICATION CONFIGURATION --------------
    //-------------- STATE BASED PLAY CONFIGURATION --------------
    val stateBasedPlayConfig: StateBasedPlayConfig,
    //-------------- END STATE BASED PLAY CONFIGURATION --------------
    val analyticsConfig: AnalyticsConfig,
    val tvRatings: List<TvRating>,
    val markMixVideoWatchedUrl: String,
    val cdnTokenUrl: String,
    val getEditorialsUrl: String,
    val getEditorialsUrlConnected: String,
    val saveEditorialsUrl: String,
    val remixShowHeadersUrl: String,
    val nfyPlaylisturl: String,
    val adobePrimetimeAdsTarget: String,
    val liveStreamApi: String,
    val servetimeUrl: String,
    val privacyPolicyUrl_10ft: String,
    val termsOfUseUrl_10ft: String,
    val faq_10ft: String,
    val closedCaptions_10ft: String,
    val editorialPlaylistUrl: String,
    val update: AppUpdate?,
    val privacyPolicyLastModified: Int,
    val debugPassword: String,
    val appCategories: List<Category>,
    val cartoonitoAsset: String
){

    /**
     * These members exist once per process rather than per Config, so every reader sees whichever
     * value was written last.
     */
    companion object{
        var servertimeDelta: Long = 0
        var authKey: String = ""
        /**
         * The type DebugEnvironment is inferred from this initializer.
         */
        var currentEnvironment = DebugEnvironment.PRODUCTION
        var isPhone: Boolean = true
        /** The config loaded last (the TV reads it from here). */
        lateinit var currentConfig: Config
    }

    /**
     * params is a var, so the list reference can be replaced after construction. copy() is
     * shallow, so a copied DisplayAd shares the same list until one side reassigns it.
     */
    data class DisplayAd(
        val placement: String,
        var params: List<DisplayAdParams>,
        val size: DisplayAdSize,
        val adUnit: String
    )
    data class DisplayAdParams(
        val key: String,
        val value: String
    )

    data class DisplayAdSize(
        val width: Int,
        val height: Int
    )


    data class TveConfig(
        val propertyID: String,
        val providerConfigURL: String,
        val providerDeviceID: String,
        val authServiceURL: String,
        val unlockedEventCheck: String,
        val authServiceURL_10ft: String,
        val activateURL_10ft: String,
        val providerConfigURLfireTV: String,
        val providerConfigURLandroidTV: String
    )

    /**
     * siteSectionId is typed as java.util.HashMap, which the import at the top supplies, so a
     * value built from Kotlin's read-only Map will not fit without conversion.
     */
    data class Freewheelconfig(
        val enabled: Boolean,
        val networkId: Int,
        val server: String,
        val siteSectionId: HashMap<String, String>,
        val profile: String
    )

    data class NotificationConfig(
        val autoSendMessage: String,
        val autoSendInterval: Int
    )

    data class StateBasedPlayConfig(
        val getStateUrl: String,
        val setStateUrl: String,
        val tokenServiceUrl: String
    )

    data class TvRating(
        val rating: String,
        val imgUrl: String
    )

    /**
     * comscrore, mux and kochava have default values and may be left out when constructing.
     * omniture and conviva have no defaults and must always be supplied.
     */
    data class AnalyticsConfig(
        val enabled: Boolean,
        val omniture: OmnitureAnalyticsConfig,
        val comscrore: ComscoreAnalyticsConfig = ComscoreAnalyticsConfig(),
        val conviva: ConvivaAnalyticsConfig,
        val mux: MuxAnalyticsConfig = MuxAnalyticsConfig(),
        val kochava: KochavaAnalyticsConfig = KochavaAnalyticsConfig()
    )

    data class KochavaAnalyticsConfig(val appID: String = "")

    data class MuxAnalyticsConfig(val isEnabled: Boolean = false, val key: String = "")

    data class OmnitureAnalyticsConfig(
        val enabled: Boolean,
        val reportSuiteID: String,
        val trackingServer: String,
        val sslEnabled: Boolean,
        val sslTrackingServer: String,
        val heartbeatSslTrackingServer: String
    )

    data class ConvivaAnalyticsConfig(
        val isEnabled: Boolean,
        val gatewayURL: String,
        val customerKey: String
    )

    /**
     * Every field has a default, which lets AnalyticsConfig's comscrore default call this
     * constructor with no arguments.
     */
    data class ComscoreAnalyticsConfig(
        val customerID: String = "YOUR_COMSCORE_CUSTOMER_ID",
        val customerSecret: String = "YOUR_COMSCORE_CUSTOMER_SECRET",
        val appName: String = "CN Video App"
    )

    /**
     * The three image fields are nullable vars, so they may be null or change after construction.
     * name, color and id are fixed once built.
     */
    data class Category(
        val name: String,
        val color: Int,
        var characterImage: String?,
        var combineLogoImage: String?,
        var categoryLogoImage: String?,
        val id: Int
    )

    /**
     * The four version strings are kept as plain text, so no ordering or comparison between
     * versions is defined here.
     */
    data class AppUpdate(
        val minVersionForced: String,
        val minVersionOptional: String,
        val connectedMinVersionForced: String,
        val connectedMinVersionOptional: String,
        val forcedUpdateText: Text,
        val optionalUpdateText: Text
    ){
        // negativeBtn defaults to null, so a Text can be built from three values, and readers must
        // handle the missing value.
        data class Text(
            val title: String,
            val body: String,
            val positiveBtn: String,
            val negativeBtn: String? = null
        )
    }

    /**
     * Each constant carries a lowercase key and a display label: for example, STAGING.s is
     * "staging" and STAGING.title is "Staging".
     */
    enum class DebugEnvironment(val s: String, val title: String){
        PRODUCTION("production", "Production"),
        STAGING("staging", "Staging")
    }
}
