/*
 * Converts a TweaksConfig to and from any kotlinx.serialization format through a descriptor built
 * by hand with 31 optional elements, numbered 0 to 30. The descriptor, deserialize and encodeValue
 * all rely on the same index for each element. deserialize reads elements into nullable locals and
 * only fills in defaults when it builds the TweaksConfig. encodeValue skips any element whose
 * value equals that same default, unless the encoder asks for defaults. Keeping each default
 * identical on both sides is what lets an omitted element decode back to an equal value, so a
 * changed default must be edited in both methods.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Opting in is needed because PluginGeneratedSerialDescriptor and createSimpleEnumSerializer come
 * from the library's internal API, and the contextual and polymorphic serializers are marked
 * experimental.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object TweaksConfigSerializer : KSerializer<TweaksConfig> {
    /**
     * The serial name is the TweaksConfig class name and the capacity is 31, one slot per
     * addElement call below. Each element's index is its position in this list, and that index is
     * hard-coded in deserialize and encodeValue. Inserting an element anywhere but the end shifts
     * every later index, and all three places would have to be renumbered together. The second
     * argument marks the element optional, so a format does not reject input that leaves it out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.TweaksConfig", null, 31).apply {
        // Index 0. Every element is registered as optional because each one has a fallback in
        // deserialize: a fixed default, an empty collection or null.
        addElement("timeChangedInterval", true)
        addElement("languagePropertyNormalization", true)
        addElement("localDynamicDashWindowUpdateInterval", true)
        addElement("useFiletypeExtractorFallbackForHls", true)
        addElement("useDrmSessionForClearPeriods", true)
        addElement("useDrmSessionForClearSources", true)
        addElement("shouldApplyTtmlRegionWorkaround", true)
        addElement("devicesThatRequireSurfaceWorkaround", true)
        addElement("enableImageMediaPlaylistThumbnailParsingForLive", true)
        addElement("discardAdsWhileCasting", true)
        addElement("allowChunklessPreparationForHls", true)
        addElement("allowChunklessPreparationForHlsStreamingAds", true)
        addElement("enableFrameAboutToBeRenderedEvent", true)
        addElement("minForwardBufferLevelForQualityIncrease", true)
        addElement("maxForwardBufferLevelForQualityDecrease", true)
        // Index 15 is the only element read and written as a Float. All the other numeric elements
        // use Double.
        addElement("bandwidthFractionAvailableToUse", true)
        addElement("enableMainContentDecodingDuringAds", true)
        addElement("assumeEmsgMetadataForHlsChunklessPreparations", true)
        addElement("forceReuseVideoCodecReasons", true)
        addElement("releasePlayerTimeout", true)
        addElement("detachSurfaceTimeout", true)
        addElement("disableAudioTracksWhileInBackground", true)
        addElement("disableVideoTracksWhileInBackground", true)
        addElement("loadErrorFallbackConfig", true)
        addElement("reuseAdsLoaderAcrossImaAds", true)
        addElement("bandwidthMeterType", true)
        addElement("attemptVideoFreezeRecovery", true)
        addElement("parseSubtitlesDuringExtraction", true)
        addElement("limitQualityOnDrmError", true)
        // Index 29 holds an ordered list of HttpRequestType. Its default in both methods is a
        // fixed list of thirteen entries.
        addElement("httpResponseTypesToPreprocess", true)
        addElement("enableDrmLicenseRenewRetry", true)
    }

    /**
     * Every element is collected into a nullable local first, so an element that is absent stays
     * null and can be told apart from one that was present. Defaults are applied only when the
     * TweaksConfig is built at the end.
     */
    public override fun deserialize(decoder: Decoder): TweaksConfig {
        // Null here means index 0 was not read. It becomes 0.2 at construction, the same value
        // encodeValue treats as the default.
        var timeChangedInterval: Double? = null
        var languagePropertyNormalization: Boolean? = null
        var localDynamicDashWindowUpdateInterval: Double? = null
        var useFiletypeExtractorFallbackForHls: Boolean? = null
        var useDrmSessionForClearPeriods: Boolean? = null
        var useDrmSessionForClearSources: Boolean? = null
        var shouldApplyTtmlRegionWorkaround: Boolean? = null
        // Null here turns into emptyList() at construction, so the built config never holds a null
        // list for this element.
        var devicesThatRequireSurfaceWorkaround: List<DeviceDescription>? = null
        var enableImageMediaPlaylistThumbnailParsingForLive: Boolean? = null
        var discardAdsWhileCasting: Boolean? = null
        var allowChunklessPreparationForHls: Boolean? = null
        var allowChunklessPreparationForHlsStreamingAds: Boolean? = null
        var enableFrameAboutToBeRenderedEvent: Boolean? = null
        var minForwardBufferLevelForQualityIncrease: Double? = null
        var maxForwardBufferLevelForQualityDecrease: Double? = null
        var bandwidthFractionAvailableToUse: Float? = null
        var enableMainContentDecodingDuringAds: Boolean? = null
        var assumeEmsgMetadataForHlsChunklessPreparations: Boolean? = null
        // Null here becomes emptySet() at construction. encodeValue also compares against
        // emptySet().
        var forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>? = null
        var releasePlayerTimeout: Double? = null
        var detachSurfaceTimeout: Double? = null
        var disableAudioTracksWhileInBackground: Boolean? = null
        var disableVideoTracksWhileInBackground: Boolean? = null
        var loadErrorFallbackConfig: LoadErrorFallbackConfig? = null
        var reuseAdsLoaderAcrossImaAds: Boolean? = null
        // Null here becomes a new BandwidthMeterType.Default() at construction.
        var bandwidthMeterType: BandwidthMeterType? = null
        var attemptVideoFreezeRecovery: Boolean? = null
        var parseSubtitlesDuringExtraction: Boolean? = null
        var limitQualityOnDrmError: Boolean? = null
        // Null here becomes the thirteen-entry default list at construction.
        var httpResponseTypesToPreprocess: List<HttpRequestType>? = null
        var enableDrmLicenseRenewRetry: Boolean? = null

        // decodeStructure starts the structure, runs the block and then ends the structure. The
        // locals above are assigned inside the lambda and read after it returns.
        decoder.decodeStructure(descriptor) {
            // A decoder returns true here only when it promises to supply every element exactly
            // once, in descriptor order. In that case no indices are read and each element is
            // decoded at its fixed position, with null passed as the previous value.
            if (decodeSequentially()) {
                // All elements are present, in descriptor order
                timeChangedInterval = decodeDoubleElement(descriptor, 0)
                languagePropertyNormalization = decodeBooleanElement(descriptor, 1)
                // Elements 2, 13, 14, 15, 19, 20 and 23 are decoded as nullable, so a null in the
                // input stays null and is not replaced by a default.
                localDynamicDashWindowUpdateInterval = decodeNullableSerializableElement(descriptor, 2, Double.serializer(), null)
                useFiletypeExtractorFallbackForHls = decodeBooleanElement(descriptor, 3)
                useDrmSessionForClearPeriods = decodeBooleanElement(descriptor, 4)
                useDrmSessionForClearSources = decodeBooleanElement(descriptor, 5)
                shouldApplyTtmlRegionWorkaround = decodeBooleanElement(descriptor, 6)
                // The list items use a ContextualSerializer with no fallback, so DeviceDescription
                // must be registered as contextual in the format's serializers module. If it is
                // not, decoding this element throws.
                devicesThatRequireSurfaceWorkaround = decodeSerializableElement(descriptor, 7, kotlinx.serialization.builtins.ListSerializer(kotlinx.serialization.ContextualSerializer(DeviceDescription::class)), null)
                enableImageMediaPlaylistThumbnailParsingForLive = decodeBooleanElement(descriptor, 8)
                discardAdsWhileCasting = decodeBooleanElement(descriptor, 9)
                allowChunklessPreparationForHls = decodeBooleanElement(descriptor, 10)
                allowChunklessPreparationForHlsStreamingAds = decodeBooleanElement(descriptor, 11)
                enableFrameAboutToBeRenderedEvent = decodeBooleanElement(descriptor, 12)
                minForwardBufferLevelForQualityIncrease = decodeNullableSerializableElement(descriptor, 13, Double.serializer(), null)
                maxForwardBufferLevelForQualityDecrease = decodeNullableSerializableElement(descriptor, 14, Double.serializer(), null)
                bandwidthFractionAvailableToUse = decodeNullableSerializableElement(descriptor, 15, Float.serializer(), null)
                enableMainContentDecodingDuringAds = decodeBooleanElement(descriptor, 16)
                assumeEmsgMetadataForHlsChunklessPreparations = decodeBooleanElement(descriptor, 17)
                // The enum serializer is built from ForceReuseVideoCodecReason.values() under the
                // given serial name and reads entries by their enum names. Wrapping it in
                // SetSerializer collapses duplicate entries in the input into one.
                forceReuseVideoCodecReasons = decodeSerializableElement(descriptor, 18, kotlinx.serialization.builtins.SetSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())), null)
                releasePlayerTimeout = decodeNullableSerializableElement(descriptor, 19, Double.serializer(), null)
                detachSurfaceTimeout = decodeNullableSerializableElement(descriptor, 20, Double.serializer(), null)
                disableAudioTracksWhileInBackground = decodeBooleanElement(descriptor, 21)
                disableVideoTracksWhileInBackground = decodeBooleanElement(descriptor, 22)
                // The contextual lookup is tried first. If the module has no contextual serializer
                // for LoadErrorFallbackConfig, the nullable PolymorphicSerializer passed as
                // fallback is used, and it resolves the concrete subclass from the polymorphic
                // registrations.
                loadErrorFallbackConfig = decodeNullableSerializableElement(descriptor, 23, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>, emptyArray()), null)
                reuseAdsLoaderAcrossImaAds = decodeBooleanElement(descriptor, 24)
                // Unlike element 23, this is decoded as not nullable. PolymorphicSerializer
                // resolves the concrete BandwidthMeterType subclass from the module's polymorphic
                // registrations.
                bandwidthMeterType = decodeSerializableElement(descriptor, 25, PolymorphicSerializer(BandwidthMeterType::class), null)
                attemptVideoFreezeRecovery = decodeBooleanElement(descriptor, 26)
                parseSubtitlesDuringExtraction = decodeBooleanElement(descriptor, 27)
                limitQualityOnDrmError = decodeBooleanElement(descriptor, 28)
                // Built from HttpRequestType.values() under its serial name. ListSerializer keeps
                // input order and duplicates.
                httpResponseTypesToPreprocess = decodeSerializableElement(descriptor, 29, kotlinx.serialization.builtins.ListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())), null)
                enableDrmLicenseRenewRetry = decodeBooleanElement(descriptor, 30)
            } else {
                // This is the usual path for formats that report elements by index, such as keyed
                // text formats. Elements may arrive in any order or be missing, and
                // decodeElementIndex signals the end by returning DECODE_DONE.
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    // Breaking here is the only way out of the loop. Any index not handled below
                    // reaches the else branch and throws UnknownFieldException.
                    if (index == CompositeDecoder.DECODE_DONE) break

                    // When an element appears more than once, the later value overwrites the
                    // local. For the serializable elements, the value read so far is passed as the
                    // previous value, so a decoder that supports merging can build on it.
                    when (index) {
                        0 -> timeChangedInterval = decodeDoubleElement(descriptor, index)
                        1 -> languagePropertyNormalization = decodeBooleanElement(descriptor, index)
                        // Passing the current local as the previous value matters only if the same
                        // index comes up again. On the first occurrence it is still null.
                        2 -> localDynamicDashWindowUpdateInterval = decodeNullableSerializableElement(descriptor, index, Double.serializer(), localDynamicDashWindowUpdateInterval)
                        3 -> useFiletypeExtractorFallbackForHls = decodeBooleanElement(descriptor, index)
                        4 -> useDrmSessionForClearPeriods = decodeBooleanElement(descriptor, index)
                        5 -> useDrmSessionForClearSources = decodeBooleanElement(descriptor, index)
                        6 -> shouldApplyTtmlRegionWorkaround = decodeBooleanElement(descriptor, index)
                        // Same serializer as the sequential branch, so the contextual registration
                        // for DeviceDescription is needed on both paths.
                        7 -> devicesThatRequireSurfaceWorkaround = decodeSerializableElement(descriptor, index, kotlinx.serialization.builtins.ListSerializer(kotlinx.serialization.ContextualSerializer(DeviceDescription::class)), devicesThatRequireSurfaceWorkaround)
                        8 -> enableImageMediaPlaylistThumbnailParsingForLive = decodeBooleanElement(descriptor, index)
                        9 -> discardAdsWhileCasting = decodeBooleanElement(descriptor, index)
                        10 -> allowChunklessPreparationForHls = decodeBooleanElement(descriptor, index)
                        11 -> allowChunklessPreparationForHlsStreamingAds = decodeBooleanElement(descriptor, index)
                        12 -> enableFrameAboutToBeRenderedEvent = decodeBooleanElement(descriptor, index)
                        13 -> minForwardBufferLevelForQualityIncrease = decodeNullableSerializableElement(descriptor, index, Double.serializer(), minForwardBufferLevelForQualityIncrease)
                        14 -> maxForwardBufferLevelForQualityDecrease = decodeNullableSerializableElement(descriptor, index, Double.serializer(), maxForwardBufferLevelForQualityDecrease)
                        15 -> bandwidthFractionAvailableToUse = decodeNullableSerializableElement(descriptor, index, Float.serializer(), bandwidthFractionAvailableToUse)
                        16 -> enableMainContentDecodingDuringAds = decodeBooleanElement(descriptor, index)
                        17 -> assumeEmsgMetadataForHlsChunklessPreparations = decodeBooleanElement(descriptor, index)
                        18 -> forceReuseVideoCodecReasons = decodeSerializableElement(descriptor, index, kotlinx.serialization.builtins.SetSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())), forceReuseVideoCodecReasons)
                        19 -> releasePlayerTimeout = decodeNullableSerializableElement(descriptor, index, Double.serializer(), releasePlayerTimeout)
                        20 -> detachSurfaceTimeout = decodeNullableSerializableElement(descriptor, index, Double.serializer(), detachSurfaceTimeout)
                        21 -> disableAudioTracksWhileInBackground = decodeBooleanElement(descriptor, index)
                        22 -> disableVideoTracksWhileInBackground = decodeBooleanElement(descriptor, index)
                        // Same contextual-with-polymorphic-fallback serializer as the sequential
                        // branch. Both must stay identical to the one used in encodeValue, or a
                        // written value might not be readable again.
                        23 -> loadErrorFallbackConfig = decodeNullableSerializableElement(descriptor, index, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>, emptyArray()), loadErrorFallbackConfig)
                        24 -> reuseAdsLoaderAcrossImaAds = decodeBooleanElement(descriptor, index)
                        25 -> bandwidthMeterType = decodeSerializableElement(descriptor, index, PolymorphicSerializer(BandwidthMeterType::class), bandwidthMeterType)
                        26 -> attemptVideoFreezeRecovery = decodeBooleanElement(descriptor, index)
                        27 -> parseSubtitlesDuringExtraction = decodeBooleanElement(descriptor, index)
                        28 -> limitQualityOnDrmError = decodeBooleanElement(descriptor, index)
                        29 -> httpResponseTypesToPreprocess = decodeSerializableElement(descriptor, index, kotlinx.serialization.builtins.ListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())), httpResponseTypesToPreprocess)
                        // Index 30 is the last element in the descriptor. Adding an element means
                        // adding both a case here and a line in the sequential branch.
                        30 -> enableDrmLicenseRenewRetry = decodeBooleanElement(descriptor, index)
                        else -> throw kotlinx.serialization.UnknownFieldException(index)
                    }
                }
            }
        }

        // Each missing element falls back to the value encodeValue treats as its default. For
        // example, input without index 0 yields a timeChangedInterval of 0.2, and input without
        // index 11 yields true for allowChunklessPreparationForHlsStreamingAds. Nullable elements
        // with no fallback, such as index 2, stay null.
        return TweaksConfig(
            timeChangedInterval = timeChangedInterval ?: 0.2,
            languagePropertyNormalization = languagePropertyNormalization ?: true,
            localDynamicDashWindowUpdateInterval = localDynamicDashWindowUpdateInterval,
            useFiletypeExtractorFallbackForHls = useFiletypeExtractorFallbackForHls ?: false,
            useDrmSessionForClearPeriods = useDrmSessionForClearPeriods ?: false,
            useDrmSessionForClearSources = useDrmSessionForClearSources ?: false,
            shouldApplyTtmlRegionWorkaround = shouldApplyTtmlRegionWorkaround ?: true,
            devicesThatRequireSurfaceWorkaround = devicesThatRequireSurfaceWorkaround ?: emptyList(),
            enableImageMediaPlaylistThumbnailParsingForLive = enableImageMediaPlaylistThumbnailParsingForLive ?: false,
            discardAdsWhileCasting = discardAdsWhileCasting ?: false,
            allowChunklessPreparationForHls = allowChunklessPreparationForHls ?: false,
            allowChunklessPreparationForHlsStreamingAds = allowChunklessPreparationForHlsStreamingAds ?: true,
            enableFrameAboutToBeRenderedEvent = enableFrameAboutToBeRenderedEvent ?: false,
            minForwardBufferLevelForQualityIncrease = minForwardBufferLevelForQualityIncrease,
            maxForwardBufferLevelForQualityDecrease = maxForwardBufferLevelForQualityDecrease,
            bandwidthFractionAvailableToUse = bandwidthFractionAvailableToUse,
            enableMainContentDecodingDuringAds = enableMainContentDecodingDuringAds ?: true,
            assumeEmsgMetadataForHlsChunklessPreparations = assumeEmsgMetadataForHlsChunklessPreparations ?: false,
            forceReuseVideoCodecReasons = forceReuseVideoCodecReasons ?: emptySet(),
            releasePlayerTimeout = releasePlayerTimeout,
            detachSurfaceTimeout = detachSurfaceTimeout,
            disableAudioTracksWhileInBackground = disableAudioTracksWhileInBackground ?: false,
            disableVideoTracksWhileInBackground = disableVideoTracksWhileInBackground ?: false,
            loadErrorFallbackConfig = loadErrorFallbackConfig,
            reuseAdsLoaderAcrossImaAds = reuseAdsLoaderAcrossImaAds ?: false,
            bandwidthMeterType = bandwidthMeterType ?: BandwidthMeterType.Default(),
            attemptVideoFreezeRecovery = attemptVideoFreezeRecovery ?: false,
            parseSubtitlesDuringExtraction = parseSubtitlesDuringExtraction ?: true,
            limitQualityOnDrmError = limitQualityOnDrmError ?: false,
            httpResponseTypesToPreprocess = httpResponseTypesToPreprocess ?: listOf(HttpRequestType.ManifestDash,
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
                                                                                               HttpRequestType.Unknown),
            enableDrmLicenseRenewRetry = enableDrmLicenseRenewRetry ?: false,
        )
    }

    /**
     * Serialization is handed straight to encodeValue. That method is public, so other code can
     * write a TweaksConfig through the same omit-defaults logic.
     */
    public override fun serialize(encoder: Encoder, value: TweaksConfig) {
        encodeValue(encoder, value)
    }

    /**
     * Writes only the elements that differ from their defaults, unless the encoder asks for defaults as well.
     */
    public fun encodeValue(encoder: Encoder, value: TweaksConfig) {
        // Every element is guarded by the same test: shouldEncodeElementDefault (for example, Json
        // configured to encode defaults) or a value that differs from the decode-side default. An
        // element left out therefore decodes back to an equal value, as long as the two defaults
        // match.
        encoder.encodeStructure(descriptor) {
            // Double comparison with 0.2 is exact. A value of 0.2 is skipped unless defaults are
            // requested, while 0.25 is written.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                    value.timeChangedInterval != 0.2) {
                encodeDoubleElement(descriptor, 0, value.timeChangedInterval)
            }
            // This element defaults to true, so it is written only when false, or when defaults
            // are requested.
            if (shouldEncodeElementDefault(descriptor, 1) ||
                    !value.languagePropertyNormalization) {
                encodeBooleanElement(descriptor, 1, value.languagePropertyNormalization)
            }
            // This element has no default besides null, so it is written whenever it is set. A
            // null value is written only if the encoder asks for defaults.
            if (shouldEncodeElementDefault(descriptor, 2) ||
                    value.localDynamicDashWindowUpdateInterval != null) {
                encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.localDynamicDashWindowUpdateInterval)
            }
            // Booleans that default to false are written only when true. Indices 3, 4, 5, 8, 9,
            // 10, 12, 17, 21, 22, 24, 26, 28 and 30 follow this pattern.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                    value.useFiletypeExtractorFallbackForHls) {
                encodeBooleanElement(descriptor, 3, value.useFiletypeExtractorFallbackForHls)
            }
            if (shouldEncodeElementDefault(descriptor, 4) ||
                    value.useDrmSessionForClearPeriods) {
                encodeBooleanElement(descriptor, 4, value.useDrmSessionForClearPeriods)
            }
            if (shouldEncodeElementDefault(descriptor, 5) ||
                    value.useDrmSessionForClearSources) {
                encodeBooleanElement(descriptor, 5, value.useDrmSessionForClearSources)
            }
            // Defaults to true, matching the fallback used in deserialize, so it is written only
            // when false.
            if (shouldEncodeElementDefault(descriptor, 6) ||
                    !value.shouldApplyTtmlRegionWorkaround) {
                encodeBooleanElement(descriptor, 6, value.shouldApplyTtmlRegionWorkaround)
            }
            // List equality is by content, so any empty list matches emptyList() and is skipped,
            // while a list with one DeviceDescription is written.
            if (shouldEncodeElementDefault(descriptor, 7) ||
                    value.devicesThatRequireSurfaceWorkaround != emptyList<DeviceDescription>()) {
                encodeSerializableElement(descriptor, 7, kotlinx.serialization.builtins.ListSerializer(kotlinx.serialization.ContextualSerializer(DeviceDescription::class)), value.devicesThatRequireSurfaceWorkaround)
            }
            if (shouldEncodeElementDefault(descriptor, 8) ||
                    value.enableImageMediaPlaylistThumbnailParsingForLive) {
                encodeBooleanElement(descriptor, 8, value.enableImageMediaPlaylistThumbnailParsingForLive)
            }
            if (shouldEncodeElementDefault(descriptor, 9) ||
                    value.discardAdsWhileCasting) {
                encodeBooleanElement(descriptor, 9, value.discardAdsWhileCasting)
            }
            if (shouldEncodeElementDefault(descriptor, 10) ||
                    value.allowChunklessPreparationForHls) {
                encodeBooleanElement(descriptor, 10, value.allowChunklessPreparationForHls)
            }
            // Like index 1 and index 6, this element's default is true, so only false is worth
            // writing.
            if (shouldEncodeElementDefault(descriptor, 11) ||
                    !value.allowChunklessPreparationForHlsStreamingAds) {
                encodeBooleanElement(descriptor, 11, value.allowChunklessPreparationForHlsStreamingAds)
            }
            if (shouldEncodeElementDefault(descriptor, 12) ||
                    value.enableFrameAboutToBeRenderedEvent) {
                encodeBooleanElement(descriptor, 12, value.enableFrameAboutToBeRenderedEvent)
            }
            // Indices 13, 14 and 15 have no default other than null. A set value is always
            // written, and null is written only when defaults are requested.
            if (shouldEncodeElementDefault(descriptor, 13) ||
                    value.minForwardBufferLevelForQualityIncrease != null) {
                encodeNullableSerializableElement(descriptor, 13, Double.serializer(), value.minForwardBufferLevelForQualityIncrease)
            }
            if (shouldEncodeElementDefault(descriptor, 14) ||
                    value.maxForwardBufferLevelForQualityDecrease != null) {
                encodeNullableSerializableElement(descriptor, 14, Double.serializer(), value.maxForwardBufferLevelForQualityDecrease)
            }
            if (shouldEncodeElementDefault(descriptor, 15) ||
                    value.bandwidthFractionAvailableToUse != null) {
                encodeNullableSerializableElement(descriptor, 15, Float.serializer(), value.bandwidthFractionAvailableToUse)
            }
            // Defaults to true on both sides, so it is written only when false.
            if (shouldEncodeElementDefault(descriptor, 16) ||
                    !value.enableMainContentDecodingDuringAds) {
                encodeBooleanElement(descriptor, 16, value.enableMainContentDecodingDuringAds)
            }
            if (shouldEncodeElementDefault(descriptor, 17) ||
                    value.assumeEmsgMetadataForHlsChunklessPreparations) {
                encodeBooleanElement(descriptor, 17, value.assumeEmsgMetadataForHlsChunklessPreparations)
            }
            // Set equality ignores order, so any empty set is skipped and any non-empty set is
            // written.
            if (shouldEncodeElementDefault(descriptor, 18) ||
                    value.forceReuseVideoCodecReasons != emptySet<ForceReuseVideoCodecReason>()) {
                encodeSerializableElement(descriptor, 18, kotlinx.serialization.builtins.SetSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.ForceReuseVideoCodecReason", ForceReuseVideoCodecReason.values())), value.forceReuseVideoCodecReasons)
            }
            // The two timeouts at indices 19 and 20 are written whenever they are non-null.
            if (shouldEncodeElementDefault(descriptor, 19) ||
                    value.releasePlayerTimeout != null) {
                encodeNullableSerializableElement(descriptor, 19, Double.serializer(), value.releasePlayerTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 20) ||
                    value.detachSurfaceTimeout != null) {
                encodeNullableSerializableElement(descriptor, 20, Double.serializer(), value.detachSurfaceTimeout)
            }
            if (shouldEncodeElementDefault(descriptor, 21) ||
                    value.disableAudioTracksWhileInBackground) {
                encodeBooleanElement(descriptor, 21, value.disableAudioTracksWhileInBackground)
            }
            if (shouldEncodeElementDefault(descriptor, 22) ||
                    value.disableVideoTracksWhileInBackground) {
                encodeBooleanElement(descriptor, 22, value.disableVideoTracksWhileInBackground)
            }
            // Encoded with the same contextual-or-polymorphic serializer used to decode index 23,
            // so whatever is written here goes through the same lookup when read back.
            if (shouldEncodeElementDefault(descriptor, 23) ||
                    value.loadErrorFallbackConfig != null) {
                encodeNullableSerializableElement(descriptor, 23, ContextualSerializer(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class).nullable as KSerializer<LoadErrorFallbackConfig>, emptyArray()), value.loadErrorFallbackConfig)
            }
            if (shouldEncodeElementDefault(descriptor, 24) ||
                    value.reuseAdsLoaderAcrossImaAds) {
                encodeBooleanElement(descriptor, 24, value.reuseAdsLoaderAcrossImaAds)
            }
            // A new Default() is built on each call and compared with !=, which uses equals.
            // Whether a default meter is skipped therefore depends on how BandwidthMeterType
            // defines equality.
            if (shouldEncodeElementDefault(descriptor, 25) ||
                    value.bandwidthMeterType != BandwidthMeterType.Default()) {
                encodeSerializableElement(descriptor, 25, PolymorphicSerializer(BandwidthMeterType::class), value.bandwidthMeterType)
            }
            if (shouldEncodeElementDefault(descriptor, 26) ||
                    value.attemptVideoFreezeRecovery) {
                encodeBooleanElement(descriptor, 26, value.attemptVideoFreezeRecovery)
            }
            // Defaults to true, so it is written only when false.
            if (shouldEncodeElementDefault(descriptor, 27) ||
                    !value.parseSubtitlesDuringExtraction) {
                encodeBooleanElement(descriptor, 27, value.parseSubtitlesDuringExtraction)
            }
            if (shouldEncodeElementDefault(descriptor, 28) ||
                    value.limitQualityOnDrmError) {
                encodeBooleanElement(descriptor, 28, value.limitQualityOnDrmError)
            }
            // List comparison is order-sensitive. The same thirteen types in a different order, or
            // with one entry dropped, are written in full. Only this exact sequence is skipped.
            // The sequence must match the fallback list in deserialize entry by entry.
            if (shouldEncodeElementDefault(descriptor, 29) ||
                    value.httpResponseTypesToPreprocess != listOf(HttpRequestType.ManifestDash,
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
                                                                              HttpRequestType.Unknown)) {
                // Written with the same ListSerializer of the HttpRequestType enum used when
                // reading, so entries round-trip by enum name and keep their order.
                encodeSerializableElement(descriptor, 29, kotlinx.serialization.builtins.ListSerializer(createSimpleEnumSerializer("com.bitmovin.player.api.network.HttpRequestType", HttpRequestType.values())), value.httpResponseTypesToPreprocess)
            }
            // This is the last element in the descriptor. An element added later needs a guard
            // here, with the same default as in deserialize.
            if (shouldEncodeElementDefault(descriptor, 30) ||
                    value.enableDrmLicenseRenewRetry) {
                encodeBooleanElement(descriptor, 30, value.enableDrmLicenseRenewRetry)
            }
        }
    }
}
