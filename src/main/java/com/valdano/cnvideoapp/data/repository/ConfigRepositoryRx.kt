/*
 * Each Rx method wraps a suspend call to ConfigStore in rxSingle or rxCompletable, so the work
 * runs on subscription and an exception reaches the subscriber as an error. getConfig and
 * initialize both write the mapped config into the static Config.currentConfig. setServertimeDelta
 * copies AppConfig.servertimeDelta into Config.servertimeDelta after the store's call. toConfig
 * maps the data field by field.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.AppConfig
import app.show.api.ConfigStore
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The RxJava ConfigRepository of the domain use cases (the TV app's), handing on to the coroutine
 * ConfigStore (ConfigRepositoryImpl) and mapping its AppConfig to the domain Config, which it keeps
 * as Config.currentConfig.
 */
class ConfigRepositoryRx(override val di: DI) : ConfigRepository, DIAware {

    /**
     * Resolved from Kodein the first time it is used.
     */
    private val store by instance<ConfigStore>()

    /**
     * Every subscription calls the store again and overwrites Config.currentConfig with the new
     * mapping.
     */
    override fun getConfig(): Single<Config> = rxSingle { store.getConfig().toConfig().also { Config.currentConfig = it } }

    /**
     * The store is initialized first and then read; if initialize throws, Config.currentConfig
     * keeps its old value and the Completable errors.
     */
    override fun initialize(): Completable = rxCompletable { store.initialize(); Config.currentConfig = store.getConfig().toConfig() }

    // the phone's start loads the config through the store alone (never setting Config.currentConfig): read it there first
    override fun getCurrentConfig(): Config = store.currentConfig?.toConfig() ?: Config.currentConfig

    /**
     * AppConfig.servertimeDelta is read only after the store call has finished, so it holds
     * whatever value that call left there.
     */
    override fun setServertimeDelta(): Completable = rxCompletable {
        store.setServerTimeDelta()
        Config.servertimeDelta = AppConfig.servertimeDelta
    }
}

/** AppConfig (ConfigDataMapper's) to the domain Config; the config response holds no Conviva block. */
fun AppConfig.toConfig(): Config = Config(
    chromecastId = appId,
    playlistUrl = playlistServiceUrl,
    getShowStateLikeUrl = homepageRecommendationUrl,
    getShowStateDislikeUrl = homepageDisRecommendationUrl,
    getShowStateDeadzoneUrl = homepageDeadzoneUrl,
    getShowStateUrl = userPreferencesUrl,
    setShowStatesUrl = userPreferencesPostUrl,
    showsUrl = showsUrl,
    privacyPolicyUrl = privacyPolicyUrl,
    termsOfUseUrl = termsOfUseUrl,
    remoteAsstsUrl = remoteAssetsUrl,
    posterRecommendedUrl = homePosterUrl,
    displayAds = displayAds?.filterNotNull()?.map {
        // Null entries in the display-ad list are dropped, while a null list stays null rather
        // than becoming empty.
        Config.DisplayAd(it.placement, it.params.map { p -> Config.DisplayAdParams(p.key, p.value) },
            Config.DisplayAdSize(it.size.width, it.size.height), it.adUnit)
    },
    tveConfig = with(tveConfig) {
        Config.TveConfig(propertyID, providerConfigURLAndroid, providerDeviceIdAndroid, authServiceURL, unlockedEventCheck,
            authServiceURL_10ft, activateURL_10ft, providerConfigURLfireTV2, providerConfigURLandroidTV2)
    },
    freewheelConfig = with(freewheelConfig) { Config.Freewheelconfig(enabled, networkId, server, siteSectionId, profile) },
    notificationsUrl = notificationPostUrl,
    notificationsConfig = Config.NotificationConfig(notificationConfig.autoSendMessage, notificationConfig.duration),
    stateBasedPlayConfig = with(stateBasedPlayConfig) { Config.StateBasedPlayConfig(get_state_url, set_state_url, token_service_url) },
    analyticsConfig = with(analyticsConfig) {
        Config.AnalyticsConfig(
            enabled = enabled,
            omniture = with(omnitureConfig) {
                Config.OmnitureAnalyticsConfig(enabled, account, trackingServer, sslEnabled, sslTrackingServer, heartbeatTrackingServer)
            },
            conviva = Config.ConvivaAnalyticsConfig(isEnabled = false, gatewayURL = "", customerKey = ""),
            mux = Config.MuxAnalyticsConfig(muxConfig.enabled, muxConfig.key)
        )
    },
    tvRatings = tvRatingList.map { Config.TvRating(it.rating, it.imgUrl) },
    markMixVideoWatchedUrl = markMixVideoWatchedUrl,
    cdnTokenUrl = cdnTokenUrl,
    getEditorialsUrl = anonymousMessageCMSUrl,
    getEditorialsUrlConnected = anonymousMessageUserSubmitUrl,
    saveEditorialsUrl = message_lookup_urls,
    remixShowHeadersUrl = showHeadersUrl,
    nfyPlaylisturl = nfyPlaylistUrl,
    adobePrimetimeAdsTarget = adobeTargetUrl,
    liveStreamApi = liveStreamApi,
    servetimeUrl = servertimeUrl,
    privacyPolicyUrl_10ft = privacyPolicyUrl_10ft,
    termsOfUseUrl_10ft = termsOfUseUrl_10ft,
    faq_10ft = faq_10ft,
    closedCaptions_10ft = closedCaptions_10ft,
    editorialPlaylistUrl = editorialPlaylistUrl,
    update = update?.let { u ->
        fun text(t: AppConfig.AppUpdate.UpdateText) = Config.AppUpdate.Text(t.title, t.body, t.positiveBtn, t.negativeBtn)
        // A null update block gives a null Config.AppUpdate; the forced and optional texts each go
        // through the local text function.
        Config.AppUpdate(u.minVersionForced, u.minVersionOptional, u.androidVersionForceConnected,
            u.androidVersionOptionalConnected, text(u.forcedUpdateText), text(u.optionalUpdateText))
    },
    privacyPolicyLastModified = privacyPolicyLastModified,
    debugPassword = debugPassword,
    // A category without an id in the response gets -1 (the domain id is not nullable).
    appCategories = categories.map {
        Config.Category(it.name, it.color, it.characterImage, it.combineLogoImage, it.categoryLogoImage, it.id ?: -1)
    },
    cartoonitoAsset = cartoonoitoImageUrl
)
