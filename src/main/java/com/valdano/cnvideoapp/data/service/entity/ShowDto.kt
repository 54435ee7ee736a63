/*
 * Describes the JSON shape of one show record for Moshi, where each property is filled from the
 * key named in its @Json annotation, so Kotlin names often differ from the wire keys (for example
 * "action" fills likeState). Nested objects and the notification list decode into the four nested
 * classes. Nullable properties accept a missing or null key. Non-nullable ones such as id,
 * showName or showUrl must be present, or Moshi's Kotlin adapters fail the whole parse.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

/**
 * Some flags arrive as strings (isWhiteListedIntro, isInEditMix) and others as Booleans, and they
 * are kept as decoded. Nullable Boolean flags such as newshow stay null when absent rather than
 * becoming false.
 */
data class ShowDto(
    @Json(name = "seriestitleid")
    val id: String,
    @Json(name = "category")
    val category: Int?,
    @Json(name = "characterhead")
    val characterUrl: String,
    @Json(name = "remixcharacterhead")
    val remixCharacterUrl: String?,
    @Json(name = "nfycharacterhead")
    val nfyCharacterUrl: String?,
    @Json(name = "introwhitelistflag")
    val isWhiteListedIntro: String,
    @Json(name = "mixwhitelistflag")
    val isInEditMix: String,
    @Json(name = "shorttitle")
    val shortShowName: String,
    @Json(name = "title")
    val showName: String,
    @Json(name = "featuredmessage")
    val featuredMessage: String?,
    @Json(name = "logo")
    val showImgUrl: String,
    @Json(name = "logosecondary")
    val showImgUrlSecondary: String?,
    @Json(name = "newshow")
    val newshow: Boolean?,
    @Json(name = "supernewshow")
    val supernewshow: Boolean?,
    @Json(name = "charactergroup")
    val groupImgUrl: String,
    @Json(name = "charactergrouplarge")
    val groupLargeImgUrl: String,
    @Json(name = "secondarycolor")
    val bgColor: String?,
    @Json(name = "primarycolor")
    val activecolor: String?,
    @Json(name = "ismultipropertycollection")
    val isMultiProperty: Boolean,
    @Json(name = "linkurl")
    val showUrl: String,
    @Json(name = "usernotificationtemplate")
    val userNotificationTemplate: String?,
    @Json(name = "usernotificationdeeplinkurl")
    val userNotificationDeeplinkUrl: String?,
    @Json(name = "usernotificationrawdata")
    val userNotificationRawdata: List<NotificationRawdataDto>?,
    @Json(name = "action")
    val likeState: String,
    @Json(name = "isbingeshow")
    val isBingeShow: Boolean?,
    @Json(name = "isfeaturedbingeshow")
    val isFeaturedBingeShow: Boolean?,
    @Json(name = "bingeshowtext")
    val bingeShowText: String?,
    @Json(name = "animated_bg_image")
    val animatedBackgroundImage: String?,
    @Json(name = "stuntmodel")
    val stuntModel: StuntModel?,
    @Json(name = "stuntad")
    val stuntAd: StuntAdData?,
    @Json(name = "showCategoryDto")
    val showCategoryDto: ShowCategoryDto?,
    @Json(name = "binge_skin_image_tall")
    val playerSkinTablet: String?,
    @Json(name = "binge_skin_image_wide")
    val playerSkinPhone: String?,
) {
    // One entry of "usernotificationrawdata". All four fields are required strings, so dates stay
    // as raw text, and one incomplete entry fails decoding of the enclosing show.
    data class NotificationRawdataDto(
        @Json(name = "titleid")
        val titleId: String,
        @Json(name = "mediaid")
        val mediaId: String,
        @Json(name = "originalpremieredate")
        val originalPremiereDate: String,
        @Json(name = "pubdate")
        val pubDate: String,
    )

    // Read from the key "showCategoryDto", which matches the property name; only badgeImage may be
    // absent.
    data class ShowCategoryDto(
        @Json(name = "shadeImage")
        val shadeImage: String,
        @Json(name = "borderImage")
        val borderImage: String,
        @Json(name = "thinBorderImage")
        val thinBorderImage: String,
        @Json(name = "likeImage")
        val likeImage: String,
        @Json(name = "badgeImage")
        val badgeImage: String?,
    )

    // Every field is nullable, so an empty "stuntad" object still decodes, with all values null.
    data class StuntAdData(
        @Json(name = "life_frequency")
        val lifeFrequency: Int?,
        @Json(name = "ad_duration")
        val adDuration: Int?,
        @Json(name = "stuntid")
        val stuntId: String?,
    )

    // All fields are optional, and the image URLs and callback stay plain strings with no
    // validation here.
    data class StuntModel(
        @Json(name = "episode_image")
        val episodeImage: String?,
        @Json(name = "callbackurl")
        val callbackURL: String?,
        @Json(name = "nfy_character_group_image")
        val nfyCharacterGroupImage: String?,
        @Json(name = "popupimage")
        val popupImage: String?,
        @Json(name = "large_nfy_character_group_image")
        val nfyCharacterGroupImageLarge: String?,
    )
}
