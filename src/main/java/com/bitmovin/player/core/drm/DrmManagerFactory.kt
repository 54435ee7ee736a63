/*
 * Turns a source's DRM config into a media3 DRM session manager. A source without a DRM config
 * gets the unsupported placeholder. Otherwise a new manager is built, or, when sessions are to be
 * kept alive, one is looked up in the shared cache or added to it. Building picks a license
 * callback by config type, applies the renewal-retry and clear-content tweaks from the player
 * config, and switches to a stored license when the source is an offline source with a DRM id.
 * Warnings and configuration errors go to the source's own emitter, and info messages go to the
 * player emitter.
 */
package com.bitmovin.player.core.drm

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.valdano.cnvideoapp.R
import com.bitmovin.player.core.control.ConfigService
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.datasource.createDownloadListener
import com.bitmovin.player.core.datasource2.DrmEventDispatchers
import com.bitmovin.player.core.deficiency.DrmRequestListener
import com.bitmovin.player.core.deficiency.WarningCategory
import com.bitmovin.player.core.deficiency.toSourceWarningCode
import com.bitmovin.player.core.drm2.BitmovinDrmSessionManager
import com.bitmovin.player.core.drm2.ClearKeyMediaDrmCallback
import com.bitmovin.player.core.drm2.ConfiguredMediaDrmProvider
import com.bitmovin.player.core.drm2.FrameworkMediaDrmFactory
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.drmlicense.DrmLicenseUtils

internal class DrmManagerFactory(
    private val drmSessionManagerCache: DrmSessionManagerCache,
    private val context: Context,
    private val configService: ConfigService,
    private val eventEmitter: EventEmitter,
    private val frameworkMediaDrmFactory: FrameworkMediaDrmFactory,
) : DrmSessionManagerFactory {

    override fun createSessionManager(source: SourceItem): DrmSessionManager {
        val drmConfig = source.config.drmConfig

        // A null config makes this expression null, so it falls to the else branch;
        // DRM_UNSUPPORTED is returned only when the source has no DRM config.
        return when (drmConfig?.shouldKeepDrmSessionsAlive()) {
            true -> {
                val sessionManager = drmSessionManagerCache.getSessionManager(drmConfig)
                eventEmitter.emit(
                    PlayerEvent.Info(
                        message = if (sessionManager != null) {
                            "Reusing DRM session."
                        } else {
                            "No DRM session to reuse, creating new one."
                        },
                    ),
                )
                // On a cache miss the new manager is wrapped for session tracking and stored.
                // putSessionManager prepares it and throws if the key is already present, but the
                // lookup for the same config has just missed.
                sessionManager
                    ?: TrackingDrmSessionManager(createDefaultManager(source)).also {
                        drmSessionManagerCache.putSessionManager(drmConfig, it)
                    }
            }

            // Managers built without keep-alive are neither cached nor tracked.
            false -> createDefaultManager(source)

            else -> DrmSessionManager.DRM_UNSUPPORTED
        }
    }

    private fun createDefaultManager(source: SourceItem): DefaultDrmSessionManager {
        val drmConfig = source.config.drmConfig
        // Only offline source configs carry a stored DRM id; for any other config this is null and
        // the manager stays in its default mode.
        val drmOfflineSessionId = (source.config as? OfflineSourceConfig)?.drmId
        val downloadEventDispatcher = createDownloadListener(source.eventEmitter)
        return buildSessionManager(
            config = drmConfig,
            drmOfflineSessionId = drmOfflineSessionId,
            eventDispatcher = downloadEventDispatcher,
            onWarning = { code, message -> emitWarning(source, code, message) },
            onError = { message ->
                source.eventEmitter.emit(
                    SourceEvent.Error(
                        code = SourceErrorCode.DrmConfigurationFailed,
                        message = message,
                    ),
                )
            },
        )
    }

    @Suppress("LongParameterList")
    private fun buildSessionManager(
        config: DrmConfig?,
        drmOfflineSessionId: ByteArray?,
        eventDispatcher: DrmEventDispatchers.DrmEventDispatcher,
        onWarning: DrmRequestListener,
        onError: (message: String) -> Unit,
    ): DefaultDrmSessionManager {
        // ClearKey gets its own callback, while Widevine, NagraConnect and PlayReady share one
        // built with a user agent taken from the app name string. Any other type, including null,
        // throws, which also lets config be used as non-null below.
        val mediaDrmCallback = when (config) {
            is ClearKeyConfig -> ClearKeyMediaDrmCallback(config)

            is WidevineConfig,
            is NagraConnectConfig,
            is PlayReadyConfig,
            -> DrmLicenseUtils.createDrmCallback(
                config = config,
                userAgent = Util.getUserAgent(context, context.getString(R.string.app_name)),
                eventDispatcher = eventDispatcher,
                playerConfig = configService.playerConfig,
                onWarning = onWarning,
            )

            else -> throw UnsupportedDrmException(1)
        }

        val manager = BitmovinDrmSessionManager.Builder()
            .setAllowKeyRenewalRequestRetry(
                configService.playerConfig.tweaksConfig.enableDrmLicenseRenewRetry,
            )
            .setUuidAndExoMediaDrmProvider(
                config.uuid,
                ConfiguredMediaDrmProvider(
                    onWarning,
                    onError,
                    config,
                    frameworkMediaDrmFactory,
                ),
            ).apply {
                // Either clear-content tweak turns on DRM sessions for clear content for the
                // listed track types.
                configService.playerConfig.tweaksConfig.let { tweaksConfig ->
                    if (tweaksConfig.useDrmSessionForClearPeriods || tweaksConfig.useDrmSessionForClearSources) {
                        setUseDrmSessionsForClearContent(@Suppress("MagicNumber") 2, C.TRACK_TYPE_AUDIO)
                    }
                }
            }
            .setMultiSession(true)
            .build(mediaDrmCallback)

        // Setting playback mode with the stored id makes the manager play with that offline
        // license instead of requesting a new one.
        drmOfflineSessionId?.let { drmSessionId ->
            manager.setMode(
                DefaultDrmSessionManager.MODE_PLAYBACK,
                drmSessionId,
            )
            eventEmitter.emit(PlayerEvent.Info("Using offline license key for playback."))
        }
        return manager
    }

    /**
     * Maps the internal warning category to its source warning code before emitting.
     */
    private fun emitWarning(source: SourceItem, code: WarningCategory, message: String) {
        source.eventEmitter.emit(
            SourceEvent.Warning(
                code = code.toSourceWarningCode(),
                message = message,
            ),
        )
    }
}
