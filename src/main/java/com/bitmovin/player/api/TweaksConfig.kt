package com.bitmovin.player.api

/** Settings that change how the player works inside. */
data class TweaksConfig(
    val timeChangedInterval: Double = 1.0,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason> = emptySet(),
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val attemptVideoFreezeRecovery: Boolean = false,
    val parseSubtitlesDuringExtraction: Boolean = false,
    val limitQualityOnDrmError: Boolean = false,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val disableVideoTracksWhileInBackground: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val enableDrmLicenseRenewRetry: Boolean = false,
    val discardAdsWhileCasting: Boolean = false,
    val reuseAdsLoaderAcrossImaAds: Boolean = false,
    val bandwidthMeterType: BandwidthMeterType = BandwidthMeterType.Default,
    val bandwidthFractionAvailableToUse: Float = 0.7f,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val loadErrorFallbackConfig: LoadErrorFallbackConfig? = null,
    val maxForwardBufferLevelForQualityDecrease: Double = 25.0,
    val minForwardBufferLevelForQualityIncrease: Double = 10.0,
)

/** A device, by model name or by device name, that needs a workaround. */
sealed class DeviceDescription {
    data class ModelName(val name: String) : DeviceDescription()
    data class DeviceName(val name: String) : DeviceDescription()
}

/** Reasons for which the video decoder is kept although media3 would replace it. */
enum class ForceReuseVideoCodecReason {
    ColorInfoMismatch,
    MaxInputSizeExceeded,
    MaxResolutionExceeded,
}

/** Which bandwidth meter estimates the throughput. */
enum class BandwidthMeterType {
    Default,
    AverageBitrateMeter,
}

/** Which load errors make the player try the next alternative (another base URL or rendition). */
sealed class LoadErrorFallbackConfig {
    /** Falls back on the listed HTTP status codes. */
    data class HttpStatusCode(val statusCodes: List<Int>) : LoadErrorFallbackConfig()

    /** Falls back when [callback] answers true. */
    data class Custom(val callback: (java.io.IOException) -> Boolean) : LoadErrorFallbackConfig()
}
