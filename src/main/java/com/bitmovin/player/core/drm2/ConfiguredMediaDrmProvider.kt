/*
 * Supplies an ExoMediaDrm for a uuid. The factory is asked for a framework MediaDrm, and on
 * success that instance is configured according to the concrete DrmConfig subtype before it is
 * returned. A factory failure is reported as a warning rather than thrown, and a DummyExoMediaDrm
 * is returned in place of a real instance.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.deficiency.DrmRequestListener
import com.bitmovin.player.core.deficiency.WarningCategory
import java.util.UUID

/**
 * A provider of [ExoMediaDrm] instances using [FrameworkMediaDrm]
 * with configuration applied based on the DRM type specified by [drmConfig]
 */
internal class ConfiguredMediaDrmProvider(
    private val warningCallback: DrmRequestListener,
    private val drmConfigurationErrorCallback: (String) -> Unit,
    private val drmConfig: DrmConfig,
    private val frameworkMediaDrmFactory: FrameworkMediaDrmFactory,
) : ExoMediaDrm.Provider {

    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        return frameworkMediaDrmFactory
            .createFrameworkMediaDrm(uuid)
            .getOrElse {
                warningCallback.onWarning(
                    WarningCategory.General,
                    "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid",
                )
                // getOrElse is inline, so this return leaves acquireExoMediaDrm directly. The
                // dummy therefore never passes through the configuration step below.
                return DummyExoMediaDrm()
            }.apply {
                // Widevine problems surface as warnings and Nagra problems through the error
                // callback. PlayReady needs no property changes.
                when (drmConfig) {
                    is WidevineConfig -> DrmConfigApplier.configureWidevine(this, drmConfig, warningCallback)
                    is NagraConnectConfig -> DrmConfigApplier.configureNagra(
                        this,
                        drmConfig,
                        drmConfigurationErrorCallback,
                    )

                    is PlayReadyConfig -> Unit
                }
            }
    }
}
