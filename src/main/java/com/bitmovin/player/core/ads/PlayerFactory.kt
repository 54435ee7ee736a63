/*
 * Builds a Player and its component graph from a PlayerConfig. createPlayer resolves a license
 * key, works out the cast and picture-in-picture flags, and assembles an ExoPlayerConfig from the
 * tweaks and playback settings. It then creates the component and hands that component back to the
 * PlayerImpl it produced. Ad players take a fixed license key instead of looking one up. The
 * manifest lookup and the background track-type set are public.
 */
package com.bitmovin.player.core.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.media3.common.C
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.deficiency.exception.LicenseKeyMissingException
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.control.LicenseKeyHolder
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.ads4.isLivePictureInPictureEnabled
import com.bitmovin.player.core.injection.PlayerComponentFactory
import com.bitmovin.player.core.playback.ExoPlayerConfig
import com.bitmovin.player.core.decoderpriority.createPriorityFunction

object PlayerFactory {

    /**
     * Returns the media3 track types to disable while in the background: audio, video, both, or an
     * empty set when neither tweak is on.
     */
    fun getTrackTypesDisabledInBackground(config: TweaksConfig) = buildTrackTypesDisabledInBackground(config)

    /**
     * Ad players use a fixed key. Otherwise the config key is tried first, then the manifest
     * metadata, and if both are null a LicenseKeyMissingException is thrown.
     */
    private fun resolveLicenseKey(context: Context, config: PlayerConfig, isAdvertising: Boolean): String {
        return if (isAdvertising) {
            "advertising"
        } else {
            config.key ?: readLicenseKeyFromManifest(context) ?: throw LicenseKeyMissingException()
        }
    }

    /**
     * Each source is cast to SourceItem, so a source with any other implementation throws
     * ClassCastException.
     */
    internal fun PlaylistConfig.toInternalSources() = sources.map { it as SourceItem }

    private fun buildTrackTypesDisabledInBackground(config: TweaksConfig) = buildSet {
        if (config.disableAudioTracksWhileInBackground) add(C.TRACK_TYPE_AUDIO)
        if (config.disableVideoTracksWhileInBackground) add(C.TRACK_TYPE_VIDEO)
    }

    @SuppressWarnings("LongMethod")
    fun createPlayer(context: Context, playerConfig: PlayerConfig, isAdvertising: Boolean = false): Player {
        // Only the application context is passed further, so the given context, such as an
        // Activity, goes no deeper into the player.
        val applicationContext = context.applicationContext
        val licenseKey = resolveLicenseKey(applicationContext, playerConfig, isAdvertising)
        val licenseKeyHolder = LicenseKeyHolder(licenseKey)
        // Cast counts as enabled only when the cast manager has been initialized and the config
        // also allows it.
        val isCastEnabled = BitmovinCastManager.isInitialized() && playerConfig.remoteControlConfig.isCastEnabled
        val livePictureInPictureEnabled = isLivePictureInPictureEnabled()
        // The arguments are positional, so their order must match the ExoPlayerConfig constructor.
        // Without a decoder priority provider, an identity function is used that returns the codec
        // it is given unchanged.
        val exoPlayerConfig = ExoPlayerConfig(
            playerConfig.tweaksConfig.devicesThatRequireSurfaceWorkaround,
            playerConfig.playbackConfig.handleAudioFocus,
            playerConfig.playbackConfig.handleAudioBecomingNoisy,
            playerConfig.tweaksConfig.forceReuseVideoCodecReasons,
            playerConfig.tweaksConfig.releasePlayerTimeout,
            playerConfig.tweaksConfig.detachSurfaceTimeout,
            playerConfig.playbackConfig.decoderConfig.decoderPriorityProvider
                ?.let { it.createPriorityFunction(isAdvertising) } ?: { _, codec -> codec },
            playerConfig.tweaksConfig.attemptVideoFreezeRecovery,
            playerConfig.tweaksConfig.parseSubtitlesDuringExtraction,
            playerConfig.tweaksConfig.limitQualityOnDrmError,
        )

        // The ad case wins whatever the cast and picture-in-picture flags are; the other four
        // branches cover each combination of the two. All five make the player with the one
        // hand-written graph (the Dagger-style copies in injection/ stay out of the build).
        val playerComponent = if (isAdvertising) {
            PlayerComponentFactory.createFactory().create(
                applicationContext,
                playerConfig,
                licenseKeyHolder,
                exoPlayerConfig,
            )
        } else if (!isCastEnabled && !livePictureInPictureEnabled) {
            PlayerComponentFactory.createFactory().create(
                applicationContext,
                playerConfig,
                licenseKeyHolder,
                exoPlayerConfig,
            )
        } else if (isCastEnabled && !livePictureInPictureEnabled) {
            PlayerComponentFactory.createFactory().create(
                applicationContext,
                playerConfig,
                licenseKeyHolder,
                exoPlayerConfig,
            )
        } else if (!isCastEnabled && livePictureInPictureEnabled) {
            PlayerComponentFactory.createFactory().create(
                applicationContext,
                playerConfig,
                licenseKeyHolder,
                exoPlayerConfig,
            )
        } else {
            PlayerComponentFactory.createFactory().create(
                applicationContext,
                playerConfig,
                licenseKeyHolder,
                exoPlayerConfig,
            )
        }

        // The player must be a PlayerImpl or the cast throws. It is then given the component it
        // was created from.
        return (playerComponent.player as PlayerImpl).also { it.setPlayerComponent(playerComponent) }
    }

    /**
     * Any failure during the lookup, such as an unknown package name, is caught and yields null.
     * Missing metadata or a missing BITMOVIN_PLAYER_LICENSE_KEY entry also yields null.
     */
    fun readLicenseKeyFromManifest(context: Context) =
        runCatching {
            val packageManager = context.packageManager
            // From API 33 (TIRAMISU) the ApplicationInfoFlags overload is used; lower levels use
            // the int-flag overload, which is deprecated on newer levels.
            val applicationInfo = if (EnvironmentUtil.getBuildSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getApplicationInfo(
                    context.applicationContext.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getApplicationInfo(
                    context.applicationContext.packageName,
                    PackageManager.GET_META_DATA,
                )
            }
            applicationInfo.metaData?.getString("BITMOVIN_PLAYER_LICENSE_KEY")
        }.getOrNull()
}
