/*
 * Converts a remote configuration ConfigDto into the AppConfig model the app uses. The entry point
 * is the transform extension on ConfigDto. It copies fields section by section and fills missing
 * optional values with empty strings, -1 or fixed fallbacks. It passes three subtrees to helpers:
 * display ads to transformGoogle, analytics to transformAnalytics and categories to
 * mapAppCategories. The object keeps no state of its own. However, transformAnalytics also reads
 * the current environment and a build flag, so its result depends on those globals when it is
 * called.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.BuildFlags
import android.graphics.Color
import app.model.AppConfig
import com.valdano.cnvideoapp.data.service.entity.ConfigDto

/**
 * Stateless holder of mapping functions; transform is a member extension, so callers must have
 * ConfigDataMapper in scope (for example with(ConfigDataMapper)) to call it on a ConfigDto.
 */
object ConfigDataMapper {

    /**
     * A null category list is treated as empty, so the result is never null; order and duplicates
     * are kept as they arrive.
     */
    private fun mapAppCategories(categoryDto: List<ConfigDto.CategoryDto>?): kotlin.collections.List<AppConfig.Category2> {
        return (categoryDto ?: emptyList()).map {
            // The name comes first and the id last, with the three middle slots left null.
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, which aborts the whole config mapping.
            AppConfig.Category2(
                it.name,
                Color.parseColor(it.color),
                null,
                null,
                null,
                it.id
            )
        }
    }

    /**
     * The device string is used only for display-ad selection; every other field is taken from the
     * DTO regardless of device.
     */
    fun ConfigDto.transform(device: String): AppConfig {
        // The like, dislike and deadzone URLs are built by plain concatenation onto the
        // user-preferences base with no separator added, so a base ending in "/prefs/" yields
        // "/prefs/like"; the base must already end with whatever separator the server expects.
        return AppConfig(
            appId = chromecast.appId,
            playlistServiceUrl = mix.playlistUrl,
            homepageRecommendationUrl = mix.getUserPreferencesUrl + "like",
            homepageDisRecommendationUrl = mix.getUserPreferencesUrl + "dislike",
            homepageDeadzoneUrl = mix.getUserPreferencesUrl + "deadzone",
            userPreferencesUrl = mix.getUserPreferencesUrl,
            userPreferencesPostUrl = mix.setUserPreferencesUrl,
            showsUrl = show.showsUrl,
            privacyPolicyUrl = info.privacyPolicyUrl,
            termsOfUseUrl = info.termsOfUseUrl,
            remoteAssetsUrl = assets.remoteAssetsUrl,
            homePosterUrl = assets.posterRecommendedUrl,
            displayAds = transformGoogle(ads, device),
            tveConfig = AppConfig.TveConfig(
                propertyID = video.tve.propertyID,
                providerConfigURLAndroid = video.tve.providerConfigURLAndroid,
                providerDeviceIdAndroid = video.tve.providerDeviceID.android,
                authServiceURL = video.tve.authServiceURL,
                unlockedEventCheck = video.tve.unlockedEventCheck,
                authServiceURL_10ft = video.tve.authServiceURL_10ft ?: "",
                activateURL_10ft = video.tve.activateURL_10ft ?: "",
                providerConfigURLfireTV2 = video.tve.providerConfigURLfireTV2 ?: "",
                providerConfigURLandroidTV2 = video.tve.providerConfigURLandroidTV2 ?: "",
            ),
            freewheelConfig = AppConfig.FreewheelConfig(
                enabled = ads.freewheel.enabled,
                networkId = ads.freewheel.networkId,
                server = ads.freewheel.server,
                siteSectionId = hashMapOf(
                    "default" to ads.freewheel.siteSectionId.default.android,
                    "show" to ads.freewheel.siteSectionId.show.android,
                    "sponsorship" to ads.freewheel.siteSectionId.show.android,
                    "androidtv_firstcall" to (ads.freewheel.siteSectionId.androidtv?.firstcall
                        ?: ""),
                    "androidtv_mix" to (ads.freewheel.siteSectionId.androidtv?.mix ?: ""),
                    "androidtv_vod" to (ads.freewheel.siteSectionId.androidtv?.vod ?: ""),
                    "firetv_firstcall" to (ads.freewheel.siteSectionId.firetv?.firstcall ?: ""),
                    "firetv_mix" to (ads.freewheel.siteSectionId.firetv?.mix ?: ""),
                    "firetv_vod" to (ads.freewheel.siteSectionId.firetv?.vod ?: ""),
                ),
                profile = ads.freewheel.profile.android
            ),
            notificationPostUrl = notifications.notificationsURL,
            notificationConfig = AppConfig.NotificationConfig(
                autoSendMessage = notifications.autoSendMessage,
                duration = notifications.autoSendInterval.toInt()
            ),
            stateBasedPlayConfig = AppConfig.StateBasedPlayConfig(
                get_state_url = video.stateBasedPlay.getStateUrl,
                set_state_url = video.stateBasedPlay.setStateUrl,
                token_service_url = video.stateBasedPlay.tokenServiceUrl
            ),
            analyticsConfig = transformAnalytics(analytics),
            tvRatingList = assets.tvRatings.map {
                // Each DTO rating maps one-to-one to a TvRating, so list length and order match
                // the remote config.
                AppConfig.TvRating(
                    rating = it.rating, imgUrl = it.imgUrl
                )
            },
            markMixVideoWatchedUrl = video.markMixVideoWatchedUrl,
            cdnTokenUrl = video.topPlayer.cdnTokenUrl,
            anonymousMessageCMSUrl = editorials.getEditorialsUrl,
            anonymousMessageUserSubmitUrl = editorials.getEditorialsUrlConnected ?: "",
            message_lookup_urls = editorials.saveEditorialsUrls,
            showHeadersUrl = mix.remixShowHeadersUrl,
            nfyPlaylistUrl = mix.nfyPlaylistUrl,
            adobeTargetUrl = ads.adobe.target.android,
            liveStreamApi = livestream.liveStreamApi,
            servertimeUrl = servertimeUrl,
            privacyPolicyUrl_10ft = info.privacyPolicyUrl_10ft ?: "",
            termsOfUseUrl_10ft = info.termsOfUseUrl_10ft ?: "",
            faq_10ft = info.faq_10ft ?: "",
            closedCaptions_10ft = info.closedCaptions_10ft ?: "",
            editorialPlaylistUrl = mix.editorialPlaylistUrl ?: "",
            update = update?.let {
                // A missing update section leaves update null. Missing per-platform version
                // sections become empty strings, but the common forced and optional texts are read
                // without null checks. Only the optional text passes a negative button.
                AppConfig.AppUpdate(
                    minVersionForced = it.android?.minVersionForced ?: "",
                    minVersionOptional = it.android?.minVersionOptional ?: "",
                    androidVersionForceConnected = it.androidConnected?.minVersionForced ?: "",
                    androidVersionOptionalConnected = it.androidConnected?.minVersionOptional
                        ?: "",
                    forcedUpdateText = AppConfig.AppUpdate.UpdateText(
                        title = it.common.forcedUpdateText.title,
                        body = it.common.forcedUpdateText.body,
                        positiveBtn = it.common.forcedUpdateText.positiveBtn
                    ),
                    optionalUpdateText = AppConfig.AppUpdate.UpdateText(
                        title = it.common.optionalupdateText.title,
                        body = it.common.optionalupdateText.body,
                        positiveBtn = it.common.optionalupdateText.positiveBtn,
                        negativeBtn = it.common.optionalupdateText.negativeBtn
                    )
                )
            },
            privacyPolicyLastModified = info.privacyPolicyLastModified ?: -1,
            debugPassword = debugPassword ?: "",
            categories = mapAppCategories(this.categoryDto),
            cartoonoitoImageUrl = cartoonoitoImageUrl,
            closedCaptionsUrl = info.closedCaptions
                ?: "https://support-center.example/hc/en-us/sections/38958234660631-Closed-Captioning",
            faq_url = info.faq ?: "https://support-center.example",
            support_mail = info.supportMail ?: "support@support-center.example"
        )
    }

    /**
     * Returns one entry per placement, in placement order. The entry is null when the placement
     * has no device entry matching the given device, so callers must skip nulls rather than rely
     * on every placement being present.
     */
    fun transformGoogle(
        ads: ConfigDto.AdsDto,
        device: String
    ): List<AppConfig.DisplayAd2?> {
        // The global params are mapped once per call and shared by every placement.
        return ads.google.let { google ->
            val commonParams =
                google.params.map { AppConfig.DisplayAdParams(key = it.param, value = it.value) }
            // When device contains no "_", substringBefore returns the whole string, so the
            // fallback lookup repeats the exact match and finds nothing new.
            google.placements.map { placement ->
                // Exact device type first, then its family (the part before "_")
                (placement.device.find { it.type == device }
                    ?: placement.device.find { it.type == device.substringBefore("_") })
                    ?.let { deviceSpecific ->
                        val ad = placement.key
                        // The global params come first and the device-specific ones are appended.
                        // Duplicate keys are not merged, so the same key can appear twice.
                        val params =
                            commonParams + deviceSpecific.params.map {
                                AppConfig.DisplayAdParams(
                                    key = it.param,
                                    value = it.value
                                )
                            }
                        // The size string is expected in a "WIDTHxHEIGHT" form; null or blank
                        // gives 0x0.
                        val size = deviceSpecific.size
                        // For "320x50px", the width is "320" → 320, and the height "50px" is
                        // stripped of non-digits → 50. Without an "x", both substrings return the
                        // whole string, so "300" becomes 300x300. A width containing non-digits,
                        // or a height with no digits, makes toInt throw NumberFormatException.
                        AppConfig.DisplayAd2(
                            placement = ad,
                            params = params,
                            size = if (size.isNullOrBlank()) AppConfig.DisplayAdSize(
                                0,
                                0
                            ) else AppConfig.DisplayAdSize(
                                size.substringBefore("x").toInt(),
                                size.substringAfter("x").replace("[^0-9]".toRegex(), "").toInt()
                            ),
                            adUnit = deviceSpecific.adUnit
                        )
                    }
            }
        }
    }

    /**
     * Every Mux field is read null-safely, so a missing mux section still yields a config with
     * null platform names and ids. The heartbeat server falls back to a fixed URL when absent.
     */
    fun transformAnalytics(analyticsDto: ConfigDto.AnalyticsDto): AppConfig.AnalyticsConfig =
        AppConfig.AnalyticsConfig(
            enabled = analyticsDto.enabled,
            omnitureConfig = AppConfig.OmnitureConfig(
                enabled = analyticsDto.omniture.enabled,
                account = analyticsDto.omniture.reportSuiteID,
                trackingServer = analyticsDto.omniture.trackingServer,
                sslEnabled = analyticsDto.omniture.sslEnabled,
                sslTrackingServer = analyticsDto.omniture.sslTrackingServer,
                heartbeatTrackingServer = analyticsDto.omniture.heartbeatTrackingServer
                    ?: "https://heartbeat-tracking.example"
            ),
            // Outside staging and without the build flag, the Mux key comes from the remote config
            muxConfig = if (AppConfig.currentEnvironment != AppConfig.Environment.STAGING && !BuildFlags.isProduction) {
                // In this branch, Mux defaults to disabled when the remote flag is absent, and the
                // key falls back to a placeholder literal. The other branch always uses the
                // staging literal key and defaults enabled to true.
                AppConfig.MuxAnalyticsConfig(
                    enabled = analyticsDto.mux?.enabled ?: false,
                    key = analyticsDto.mux?.environmentKey ?: "MUX_ENVIRONMENT_KEY",
                    android = AppConfig.MuxPlatformConfig(
                        analyticsDto.mux?.android?.applicationName,
                        analyticsDto.mux?.android?.subPropertyId
                    ),
                    androidTv = AppConfig.MuxPlatformConfig(
                        analyticsDto.mux?.androidTv?.applicationName,
                        analyticsDto.mux?.androidTv?.subPropertyId
                    ),
                    fireTv = AppConfig.MuxPlatformConfig(
                        analyticsDto.mux?.fireTv?.applicationName,
                        analyticsDto.mux?.fireTv?.subPropertyId
                    ),
                    kindle = AppConfig.MuxPlatformConfig(
                        analyticsDto.mux?.kindle?.applicationName,
                        analyticsDto.mux?.kindle?.subPropertyId
                    )
                )
            } else AppConfig.MuxAnalyticsConfig(
                enabled = analyticsDto.mux?.enabled ?: true,
                key = "MUX_STAGING_ENVIRONMENT_KEY",
                android = AppConfig.MuxPlatformConfig(
                    analyticsDto.mux?.android?.applicationName,
                    analyticsDto.mux?.android?.subPropertyId
                ),
                androidTv = AppConfig.MuxPlatformConfig(
                    analyticsDto.mux?.androidTv?.applicationName,
                    analyticsDto.mux?.androidTv?.subPropertyId
                ),
                fireTv = AppConfig.MuxPlatformConfig(
                    analyticsDto.mux?.fireTv?.applicationName,
                    analyticsDto.mux?.fireTv?.subPropertyId
                ),
                kindle = AppConfig.MuxPlatformConfig(
                    analyticsDto.mux?.kindle?.applicationName,
                    analyticsDto.mux?.kindle?.subPropertyId
                )
            ))
}
