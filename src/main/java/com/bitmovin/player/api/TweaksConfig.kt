package com.bitmovin.player.api

import androidx.media3.datasource.cache.Cache
import com.bitmovin.player.api.network.HttpRequestType
import java.util.concurrent.Future
import org.chromium.net.CronetEngine

/** Settings that change how the player works inside (fields, order and defaults as TweaksConfigSerializer reads them). */
data class TweaksConfig(
    val timeChangedInterval: Double = 0.2,
    val languagePropertyNormalization: Boolean = true,
    val localDynamicDashWindowUpdateInterval: Double? = null,
    val useFiletypeExtractorFallbackForHls: Boolean = false,
    val useDrmSessionForClearPeriods: Boolean = false,
    val useDrmSessionForClearSources: Boolean = false,
    val shouldApplyTtmlRegionWorkaround: Boolean = true,
    val devicesThatRequireSurfaceWorkaround: List<DeviceDescription> = emptyList(),
    val enableImageMediaPlaylistThumbnailParsingForLive: Boolean = false,
    val discardAdsWhileCasting: Boolean = false,
    val allowChunklessPreparationForHls: Boolean = false,
    val allowChunklessPreparationForHlsStreamingAds: Boolean = true,
    val enableFrameAboutToBeRenderedEvent: Boolean = false,
    val minForwardBufferLevelForQualityIncrease: Double? = null,
    val maxForwardBufferLevelForQualityDecrease: Double? = null,
    val bandwidthFractionAvailableToUse: Float? = null,
    val enableMainContentDecodingDuringAds: Boolean = true,
    val assumeEmsgMetadataForHlsChunklessPreparations: Boolean = false,
    val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason> = emptySet(),
    val releasePlayerTimeout: Double? = null,
    val detachSurfaceTimeout: Double? = null,
    val disableAudioTracksWhileInBackground: Boolean = false,
    val disableVideoTracksWhileInBackground: Boolean = false,
    val loadErrorFallbackConfig: LoadErrorFallbackConfig? = null,
    val reuseAdsLoaderAcrossImaAds: Boolean = false,
    val bandwidthMeterType: BandwidthMeterType = BandwidthMeterType.Default(),
    val attemptVideoFreezeRecovery: Boolean = false,
    val parseSubtitlesDuringExtraction: Boolean = true,
    val limitQualityOnDrmError: Boolean = false,
    val httpResponseTypesToPreprocess: List<HttpRequestType> = listOf(
        HttpRequestType.ManifestDash,
        HttpRequestType.ManifestHlsMaster,
        HttpRequestType.ManifestHlsVariant,
        HttpRequestType.ManifestSmooth,
        HttpRequestType.MediaAudio,
        HttpRequestType.MediaVideo,
        HttpRequestType.MediaSubtitles,
        HttpRequestType.MediaThumbnails,
        HttpRequestType.DrmLicenseWidevine,
        HttpRequestType.DrmLicenseNagraConnect,
        HttpRequestType.DrmLicensePlayReady,
        HttpRequestType.KeyHlsAes,
        HttpRequestType.Unknown,
    ),
    val enableDrmLicenseRenewRetry: Boolean = false,
    val cronetEngine: Future<CronetEngine?>? = null,
    val exoPlayerCache: Cache? = null,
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

/** Which bandwidth meter estimates the throughput, with its tuning (ServiceFactory, the BandwidthMeter serializers). */
sealed class BandwidthMeterType {
    data class Default(val bandwidthEstimateWeightLimit: Int = 2000) : BandwidthMeterType()
    data class Experimental(
        val slidingPercentileMaxSampleCount: Int = 5,
        val slidingPercentile: Double = 0.7,
        val minBytesTransferred: Long = 524288L,
    ) : BandwidthMeterType()
}

/** Which load errors make the player try the next alternative (another base URL or rendition). */
sealed class LoadErrorFallbackConfig {
    /** Falls back on the listed HTTP status codes. */
    data class HttpStatusCode(val statusCodes: List<Int>) : LoadErrorFallbackConfig()

    /** Falls back when [callback] answers true. */
    data class Custom(val callback: ((java.io.IOException) -> Boolean)?) : LoadErrorFallbackConfig()
}
