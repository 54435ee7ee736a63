package com.valdano.top.player.config.builders

import com.valdano.top.player.config.AdsConfig
import com.valdano.top.player.config.AnalyticsConfig
import com.valdano.top.player.config.AuthConfig
import com.valdano.top.player.config.CaptionsConfig
import com.valdano.top.player.config.CmsConfig
import com.valdano.top.player.config.ComscoreAnalyticsConfig
import com.valdano.top.player.config.ConvivaAnalyticsConfig
import com.valdano.top.player.config.DebugConfig
import com.valdano.top.player.config.DrmConfig
import com.valdano.top.player.config.FeaturesConfig
import com.valdano.top.player.config.LifecycleConfig
import com.valdano.top.player.config.MediaConfig
import com.valdano.top.player.config.MocksConfig
import com.valdano.top.player.config.MonitorsConfig
import com.valdano.top.player.config.MuxConfig
import com.valdano.top.player.config.OpenMeasurementConfig
import com.valdano.top.player.config.PlayConfig
import com.valdano.top.player.config.PlaybackConfig
import com.valdano.top.player.config.UIConfig

/**
 * Builder for constructing a PlayConfig.
 * 
 * This class provides a fluent API for building play configurations.
 * 
 * @property features Feature flags.
 * @property analyticsDisabled Shortcut for disabling all analytics (ignores granular settings).
 * @property comscore Comscore analytics config.
 * @property conviva Conviva analytics config.
 * @property openMeasurement Open Measurement config.
 * @property mux Mux analytics config.
 * @property ads Ads config.
 * @property auth Auth config.
 * @property cms CMS config.
 * @property drm DRM config.
 * @property media Media config.
 * @property playback Playback config.
 * @property debug Debug config.
 * @property metadata Optional metadata map.
 * @property ui UI config.
 * @property mocks Mocks config.
 * @property lifecycle Lifecycle config.
 * @property monitors Monitors config.
 * @property captions Captions config.
 */
data class PlayConfigBuilder(
    private var features: FeaturesConfig? = null,
    private var analyticsDisabled: Boolean = false,
    private var comscore: ComscoreAnalyticsConfig? = null,
    private var conviva: ConvivaAnalyticsConfig? = null,
    private var openMeasurement: OpenMeasurementConfig? = null,
    private var mux: MuxConfig? = null,
    private var ads: AdsConfig? = null,
    private var auth: AuthConfig? = null,
    private var cms: CmsConfig? = null,
    private var drm: DrmConfig? = null,
    private var media: MediaConfig? = null,
    private var playback: PlaybackConfig? = null,
    private var debug: DebugConfig? = null,
    private var metadata: Map<String, Any>? = null,
    private var ui: UIConfig? = null,
    private var mocks: MocksConfig? = null,
    private var lifecycle: LifecycleConfig? = null,
    private var monitors: MonitorsConfig? = null,
    private var captions: CaptionsConfig? = null
) {

    // --- Feature Configuration ---

    fun withFeatures(features: FeaturesConfig): PlayConfigBuilder = apply { this.features = features }

    // --- Analytics Configuration ---

    /**
     * Disable all analytics.
     */
    fun disableAnalytics(): PlayConfigBuilder = apply { analyticsDisabled = true }

    /**
     * Like every setter here, a repeat call replaces the earlier value, so the last call wins. A
     * provider set here is still discarded by build() if disableAnalytics() was also called.
     */
    fun withComscore(comscore: ComscoreAnalyticsConfig): PlayConfigBuilder = apply { this.comscore = comscore }

    /**
     * Same last-call-wins rule, and it is likewise ignored when analytics is disabled.
     */
    fun withConviva(conviva: ConvivaAnalyticsConfig): PlayConfigBuilder = apply { this.conviva = conviva }

    /**
     * Same last-call-wins rule, and it is likewise ignored when analytics is disabled.
     */
    fun withOpenMeasurement(openMeasurement: OpenMeasurementConfig): PlayConfigBuilder = apply { this.openMeasurement = openMeasurement }

    /**
     * Same last-call-wins rule, and it is likewise ignored when analytics is disabled.
     */
    fun withMux(mux: MuxConfig): PlayConfigBuilder = apply { this.mux = mux }

    // --- Ads Configuration ---

    fun withAds(ads: AdsConfig): PlayConfigBuilder = apply { this.ads = ads }

    /**
     * Disable ads.
     */
    fun disableAds(): PlayConfigBuilder = apply { ads = AdsConfig(disabled = true) }

    // --- Auth Configuration ---

    fun withAuth(auth: AuthConfig): PlayConfigBuilder = apply { this.auth = auth }

    /**
     * Disable authentication.
     */
    fun disableAuth(): PlayConfigBuilder = apply { auth = AuthConfig(disabled = true) }

    // --- CMS Configuration ---

    fun withCms(cms: CmsConfig): PlayConfigBuilder = apply { this.cms = cms }

    // --- DRM Configuration ---

    fun withDrm(drm: DrmConfig): PlayConfigBuilder = apply { this.drm = drm }

    /**
     * Disable DRM.
     */
    fun disableDrm(): PlayConfigBuilder = apply { drm = DrmConfig(disabled = true) }

    // --- Media Configuration ---

    fun withMedia(media: MediaConfig): PlayConfigBuilder = apply { this.media = media }

    // --- Playback Configuration ---

    fun withPlayback(playback: PlaybackConfig): PlayConfigBuilder = apply { this.playback = playback }

    // --- UI Configuration ---

    fun withUI(ui: UIConfig): PlayConfigBuilder = apply { this.ui = ui }

    // --- Mocks Configuration ---

    fun withMocks(mocks: MocksConfig): PlayConfigBuilder = apply { this.mocks = mocks }

    // --- Lifecycle Configuration ---

    fun withLifecycle(lifecycle: LifecycleConfig): PlayConfigBuilder = apply { this.lifecycle = lifecycle }

    /**
     * Disable lifecycle handling.
     */
    fun disableLifecycle(): PlayConfigBuilder = apply { lifecycle = LifecycleConfig(disabled = true) }

    // --- Debug Configuration ---

    fun withDebug(debug: DebugConfig): PlayConfigBuilder = apply { this.debug = debug }

    // --- Monitors Configuration ---

    fun withMonitors(monitors: MonitorsConfig): PlayConfigBuilder = apply { this.monitors = monitors }

    // --- Captions Configuration ---

    fun withCaptions(captions: CaptionsConfig): PlayConfigBuilder = apply { this.captions = captions }

    // --- Metadata ---

    fun withMetadata(metadata: Map<String, Any>): PlayConfigBuilder = apply { this.metadata = metadata }

    /**
     * Build the final PlayConfig.
     */
    fun build(): PlayConfig {
        // Resolve analytics
        val analyticsConfig = when {
            // This branch must stay first: once disableAnalytics() has been called, any Comscore,
            // Conviva, Open Measurement or Mux settings are dropped, whichever order the calls
            // came in.
            analyticsDisabled -> AnalyticsConfig(enabled = false)
            // An AnalyticsConfig is produced only when at least one provider was set. With none
            // set and analytics not disabled, analytics is left null rather than an empty config.
            comscore != null || conviva != null || openMeasurement != null || mux != null -> {
                // Providers that were never set are passed as null alongside the ones that were.
                AnalyticsConfig(
                    comscoreConfig = comscore,
                    convivaConfig = conviva,
                    openMeasurementConfig = openMeasurement,
                    muxConfig = mux
                )
            }
            else -> null
        }

        // build() does not reset the builder, so it can be called again. Later setter calls affect
        // only later builds. The metadata map is handed over as the same reference given to
        // withMetadata, without a copy by this builder.
        return PlayConfig(
            featuresConfig = features,
            analyticsConfig = analyticsConfig,
            adsConfig = ads,
            authConfig = auth,
            cmsConfig = cms,
            drmConfig = drm,
            playbackConfig = playback,
            lifecycleConfig = lifecycle,
            monitorsConfig = monitors,
            mediaConfig = media,
            metadata = metadata,
            uiConfig = ui,
            mocks = mocks,
            debugConfig = debug,
            captionsConfig = captions
        )
    }

    /**
     * Because this is a data class, copy() yields a second builder that shares the same nested
     * config objects and metadata map.
     */
    companion object {
        /**
         * Equivalent to calling the constructor with every default, so all sections start unset
         * and analytics starts enabled.
         */
        fun create(): PlayConfigBuilder = PlayConfigBuilder()
    }
}
