/*
 * Holds the remote configuration as data classes, with one nested class per topic: display ads,
 * TVE authentication, Freewheel, notifications, state-based play, analytics with per-platform Mux
 * settings, TV ratings, categories and app updates. As data classes they give value equality,
 * hashCode, toString and copy over their constructor fields. Those fields include the vars of
 * DisplayAd2 and Category2, so reassigning one changes that object's hashCode. The companion keeps
 * mutable process-wide values that any code can read or reassign.
 */
package app.model

/**
 * The app's remote configuration, as ConfigDataMapper builds it from the config response, and the
 * process-wide settings that live beside it in the companion.
 */
data class AppConfig(
    val appId: String,
    val playlistServiceUrl: String,
    val homepageRecommendationUrl: String,
    val homepageDisRecommendationUrl: String,
    val homepageDeadzoneUrl: String,
    val userPreferencesUrl: String,
    val userPreferencesPostUrl: String,
    val showsUrl: String,
    val privacyPolicyUrl: String,
    val termsOfUseUrl: String,
    val remoteAssetsUrl: String,
    val homePosterUrl: String,
    val displayAds: List<DisplayAd2?>?,
    val tveConfig: TveConfig,
    val freewheelConfig: FreewheelConfig,
    val notificationPostUrl: String,
    val notificationConfig: NotificationConfig,
    val stateBasedPlayConfig: StateBasedPlayConfig,
    val analyticsConfig: AnalyticsConfig,
    val tvRatingList: List<TvRating>,
    val markMixVideoWatchedUrl: String,
    val cdnTokenUrl: String,
    val anonymousMessageCMSUrl: String,
    val anonymousMessageUserSubmitUrl: String,
    val message_lookup_urls: String,
    val showHeadersUrl: String,
    val nfyPlaylistUrl: String,
    val adobeTargetUrl: String,
    val liveStreamApi: String,
    val servertimeUrl: String,
    val privacyPolicyUrl_10ft: String,
    val termsOfUseUrl_10ft: String,
    val faq_10ft: String,
    val closedCaptions_10ft: String,
    val editorialPlaylistUrl: String,
    val update: AppUpdate?,
    val privacyPolicyLastModified: Int,
    val debugPassword: String,
    val categories: List<Category2>,
    val cartoonoitoImageUrl: String,
    val closedCaptionsUrl: String,
    val faq_url: String,
    val support_mail: String
) {

    /** Process-wide state, outside the constructor, so equals, hashCode and copy ignore it. */
    companion object {
        /**
         * Starts at 0 and keeps the last value assigned for the rest of the process. Because it
         * lives in the companion, every AppConfig instance shares it.
         */
        var servertimeDelta: Long = 0
        var authKey: String = ""
        /**
         * Defaults to PRODUCTION until it is reassigned.
         */
        var currentEnvironment = Environment.PRODUCTION
        /**
         * Defaults to true until it is reassigned.
         */
        var isPhone: Boolean = true
    }

    // s is the lowercase key and title the capitalised label; for example, STAGING carries
    // "staging" and "Staging". Finding a constant from a key means scanning values() for a
    // matching s.
    enum class Environment(val s: String, val title: String) {
        PRODUCTION("production", "Production"),
        STAGING("staging", "Staging")
    }

    /** params is a var: callers replace it with copies whose placeholders are filled in. */
    data class DisplayAd2(
        val placement: String,
        var params: List<DisplayAdParams>,
        val size: DisplayAdSize,
        val adUnit: String
    )

    data class DisplayAdParams(val key: String, val value: String)

    data class DisplayAdSize(val width: Int, val height: Int)

    data class TveConfig(
        val propertyID: String,
        val providerConfigURLAndroid: String,
        val providerDeviceIdAndroid: String,
        val authServiceURL: String,
        val unlockedEventCheck: String,
        val authServiceURL_10ft: String,
        val activateURL_10ft: String,
        val providerConfigURLfireTV2: String,
        val providerConfigURLandroidTV2: String
    )

    // siteSectionId is declared as HashMap rather than Map, so whatever builds this object must
    // supply that concrete class.
    data class FreewheelConfig(
        val enabled: Boolean,
        val networkId: Int,
        val server: String,
        val siteSectionId: HashMap<String, String>,
        val profile: String
    )

    data class NotificationConfig(val autoSendMessage: String, val duration: Int)

    data class StateBasedPlayConfig(val get_state_url: String, val set_state_url: String, val token_service_url: String)

    data class TvRating(val rating: String, val imgUrl: String)

    // The switches sit at two levels: this enabled flag and the enabled flags inside
    // OmnitureConfig and MuxAnalyticsConfig.
    data class AnalyticsConfig(
        val enabled: Boolean,
        val omnitureConfig: OmnitureConfig,
        val muxConfig: MuxAnalyticsConfig
    )

    data class OmnitureConfig(
        val enabled: Boolean,
        val account: String,
        val trackingServer: String,
        val sslEnabled: Boolean,
        val sslTrackingServer: String,
        val heartbeatTrackingServer: String
    )

    // Holds one MuxPlatformConfig for each platform (android, androidTv, fireTv, kindle) beside a
    // single shared key.
    data class MuxAnalyticsConfig(
        val enabled: Boolean,
        val key: String,
        val android: MuxPlatformConfig,
        val androidTv: MuxPlatformConfig,
        val fireTv: MuxPlatformConfig,
        val kindle: MuxPlatformConfig
    )

    // Both fields are nullable, so a platform may be configured without a name or a sub-property
    // id.
    data class MuxPlatformConfig(val applicationName: String?, val subPropertyId: String?)

    /** The three image fields are filled in after construction, from the remote assets. */
    data class Category2(
        val name: String,
        val color: Int,
        var characterImage: String?,
        var combineLogoImage: String?,
        var categoryLogoImage: String?,
        val id: Int?
    )

    // The versions are kept as strings, and compared as plain strings "10.0" sorts before "9.0",
    // so ordering them needs a numeric parse.
    data class AppUpdate(
        val minVersionForced: String,
        val minVersionOptional: String,
        val androidVersionForceConnected: String,
        val androidVersionOptionalConnected: String,
        val forcedUpdateText: UpdateText,
        val optionalUpdateText: UpdateText
    ) {
        // negativeBtn is the only field with a default, null, so callers may leave it out.
        data class UpdateText(
            val title: String,
            val body: String,
            val positiveBtn: String,
            val negativeBtn: String? = null
        )
    }
}
