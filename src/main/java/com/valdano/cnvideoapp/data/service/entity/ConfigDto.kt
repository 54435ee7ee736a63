/*
 * Describes the remote config JSON as a tree of Moshi data classes: ConfigDto holds one object per
 * section, and each nested class mirrors one JSON object. Without a @Json annotation, a property's
 * name is its JSON key, so names such as privacyPolicyUrl_10ft or optionalupdateText must stay
 * spelled exactly as in the document; only the category list is renamed. Several leaf classes are
 * shared across sections, so changing one reshapes every place it appears.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

/**
 * The remote config document; its shape is the one ConfigDataMapper reads. Blocks and fields
 * that the mapper treats as optional are nullable.
 */
data class ConfigDto(
    val chromecast: ChromecastDto,
    val mix: MixDto,
    val show: ShowsDto,
    val info: InfoDto,
    val assets: AssetsDto,
    val ads: AdsDto,
    val video: VideoConfigDto,
    val notifications: NotificationsDto,
    val analytics: AnalyticsDto,
    val editorials: EditorialsDto,
    val livestream: LivestreamDto,
    val servertimeUrl: String,
    val update: UpdateDto?,
    val debugPassword: String?,
    @Json(name = "categories")
    val categoryDto: List<CategoryDto>?,
    val cartoonoitoImageUrl: String
) {
    data class ChromecastDto(val appId: String)

    /**
     * editorialPlaylistUrl is the only optional URL in this block.
     */
    data class MixDto(
        val playlistUrl: String,
        val getUserPreferencesUrl: String,
        val setUserPreferencesUrl: String,
        val remixShowHeadersUrl: String,
        val nfyPlaylistUrl: String,
        val editorialPlaylistUrl: String?
    )

    data class ShowsDto(val showsUrl: String)

    /**
     * The _10ft variants sit beside their phone counterparts and may be absent independently of
     * them.
     */
    data class InfoDto(
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val privacyPolicyUrl_10ft: String?,
        val termsOfUseUrl_10ft: String?,
        val faq_10ft: String?,
        val closedCaptions_10ft: String?,
        val privacyPolicyLastModified: Int?,
        val closedCaptions: String?,
        val faq: String?,
        val supportMail: String?
    )

    data class AssetsDto(
        val remoteAssetsUrl: String,
        val posterRecommendedUrl: String,
        val tvRatings: List<TvRatingDto>
    )

    data class TvRatingDto(val rating: String, val imgUrl: String)

    data class AdsDto(val google: GoogleDto, val freewheel: FreewheelDto, val adobe: AdobeDto)

    /**
     * Ad params are key/value pairs, used both globally and per device in each placement.
     */
    data class GoogleDto(val params: List<ParamDto>, val placements: List<PlacementDto>)

    data class ParamDto(val param: String, val value: String)

    data class PlacementDto(val key: String, val device: List<DeviceDto>)

    data class DeviceDto(val type: String, val params: List<ParamDto>, val size: String?, val adUnit: String)

    data class FreewheelDto(
        val enabled: Boolean,
        val networkId: Int,
        val server: String,
        val siteSectionId: SiteSectionIdDto,
        val profile: PlatformDto
    )

    /**
     * default and show carry the phone value, while the two TV platforms carry optional per-call
     * section ids instead.
     */
    data class SiteSectionIdDto(
        val default: PlatformDto,
        val show: PlatformDto,
        val androidtv: TvSiteSectionDto?,
        val firetv: TvSiteSectionDto?
    )

    data class TvSiteSectionDto(val firstcall: String?, val mix: String?, val vod: String?)

    /**
     * Shared by the Freewheel profile and site sections, the TVE device id and the Adobe target,
     * and holds only an android value.
     */
    data class PlatformDto(val android: String)

    data class AdobeDto(val target: PlatformDto)

    data class VideoConfigDto(
        val tve: TveDto,
        val stateBasedPlay: StateBasedPlayConfigDto,
        val markMixVideoWatchedUrl: String,
        val topPlayer: TopPlayerDto
    )

    data class TveDto(
        val propertyID: String,
        val providerConfigURLAndroid: String,
        val providerDeviceID: PlatformDto,
        val authServiceURL: String,
        val unlockedEventCheck: String,
        val authServiceURL_10ft: String?,
        val activateURL_10ft: String?,
        val providerConfigURLfireTV2: String?,
        val providerConfigURLandroidTV2: String?
    )

    data class StateBasedPlayConfigDto(val getStateUrl: String, val setStateUrl: String, val tokenServiceUrl: String)

    data class TopPlayerDto(val cdnTokenUrl: String)

    /**
     * autoSendInterval arrives as a string, so a caller that needs a number must parse it.
     */
    data class NotificationsDto(val notificationsURL: String, val autoSendMessage: String, val autoSendInterval: String)

    data class AnalyticsDto(val enabled: Boolean, val omniture: OmnitureDto, val mux: MuxDto?)

    data class OmnitureDto(
        val enabled: Boolean,
        val reportSuiteID: String,
        val trackingServer: String,
        val sslEnabled: Boolean,
        val sslTrackingServer: String,
        val heartbeatTrackingServer: String?
    )

    /**
     * Every Mux field is nullable, and each platform entry carries its own name and sub-property
     * id.
     */
    data class MuxDto(
        val enabled: Boolean?,
        val environmentKey: String?,
        val android: MuxPlatformDto?,
        val androidTv: MuxPlatformDto?,
        val fireTv: MuxPlatformDto?,
        val kindle: MuxPlatformDto?
    )

    data class MuxPlatformDto(val applicationName: String?, val subPropertyId: String?)

    data class EditorialsDto(val getEditorialsUrl: String, val getEditorialsUrlConnected: String?, val saveEditorialsUrls: String)

    data class LivestreamDto(val liveStreamApi: String)

    /**
     * android and androidConnected are each optional, but the common texts are required whenever
     * the update block is present.
     */
    data class UpdateDto(val android: UpdateVersionDto?, val androidConnected: UpdateVersionDto?, val common: UpdateCommonDto)

    /**
     * Version bounds are strings, not numbers, so comparing them requires parsing.
     */
    data class UpdateVersionDto(val minVersionForced: String, val minVersionOptional: String)

    data class UpdateCommonDto(val forcedUpdateText: UpdateTextDto, val optionalupdateText: UpdateTextDto)

    data class UpdateTextDto(val title: String, val body: String, val positiveBtn: String, val negativeBtn: String?)

    /**
     * id may be absent, and color is kept as its raw string.
     */
    data class CategoryDto(val name: String, val color: String, val id: Int?)
}
