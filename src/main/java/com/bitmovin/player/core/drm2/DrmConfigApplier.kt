/*
 * Writes per-scheme properties onto a FrameworkMediaDrm: an optional security level for Widevine
 * and the operator vault for Nagra. Both writes catch any exception, so a failed property write is
 * reported through the supplied callback and does not propagate to the caller.
 */
package com.bitmovin.player.core.drm2

import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.core.deficiency.DrmRequestListener
import com.bitmovin.player.core.deficiency.WarningCategory

internal object DrmConfigApplier {

    fun configureNagra(
        drm: FrameworkMediaDrm,
        config: NagraConnectConfig,
        drmConfigurationErrorCallback: (String) -> Unit,
    ) {
        drm.applyOperatorVault(config, drmConfigurationErrorCallback)
    }

    private fun FrameworkMediaDrm.applySecurityLevel(
        config: WidevineConfig,
        warningCallback: DrmRequestListener,
    ) {
        // When no preferred level is configured, no property is written and no warning is raised.
        config.preferredSecurityLevel?.let { preferredSecurityLevel ->
            try {
                setPropertyString(
                    /* propertyName = */ "securityLevel",
                    /* value = */ preferredSecurityLevel,
                )
            } catch (e: Exception) {
                // The caught exception is dropped. Only a warning naming the requested level is
                // emitted.
                warningCallback.onWarning(
                    WarningCategory.DrmSecurityLevelEnforcementFailed,
                    """It was not possible to set the DRM security level: $preferredSecurityLevel""",
                )
            }
        }
    }

    fun configureWidevine(
        drm: FrameworkMediaDrm,
        config: WidevineConfig,
        warningCallback: DrmRequestListener,
    ) {
        drm.applySecurityLevel(config, warningCallback)
    }

    private fun FrameworkMediaDrm.applyOperatorVault(
        config: NagraConnectConfig,
        drmConfigurationErrorCallback: (String) -> Unit,
    ) {
        try {
            setPropertyByteArray("nagraOpVault", config.operatorVault.toByteArray())
        } catch (exception: Exception) {
            // Unlike the Widevine path, this reports through the error callback, and the message
            // does not include the exception.
            drmConfigurationErrorCallback.invoke("Failed to configure `nagraOpVault`.")
        }
    }
}
