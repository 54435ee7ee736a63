/*
 * Extension functions that fill in a PlayConfigBuilder for one play, drawing on the Video, the app
 * Config and the auth provider. They cover content protection, the Adobe access token, the ad
 * profile, fixed metadata, and the Conviva and Comscore analytics configs. Each builder function
 * returns a builder of its receiver's type so that calls can be chained. The functions share no
 * state with each other beyond the builder they are given. dropVideoStartBreadcrumb stands apart
 * from the builder functions and only records a video-start breadcrumb.
 */
package com.valdano.cnvideoapp.common.video

import com.valdano.cnvideoapp.BuildConfig
import com.valdano.cnvideoapp.common.breadcrumbs.videoStart
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.analytics.ConvivaAnalyticsManager
import com.valdano.cnvideoapp.common.video.analytics.getConnectionType
import com.valdano.cnvideoapp.domain.entities.Config
import app.model.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.top.player.cms.ContentEntryFileData
import com.valdano.top.player.cms.builders.ContentEntryOptionsBuilder
import com.valdano.top.player.config.AdsConfig
import com.valdano.top.player.config.CmsConfig
import com.valdano.top.player.config.ComscoreAnalyticsConfig
import com.valdano.top.player.config.ComscoreMediaType
import com.valdano.top.player.config.ConvivaAnalyticsConfig
import com.valdano.top.player.config.MediaJSONProviderConfig
import com.valdano.top.player.config.MuxConfig
import com.valdano.top.player.config.MuxMetadata
import com.valdano.top.player.config.Providers
import com.valdano.top.player.config.builders.PlayConfigBuilder
import java.util.Locale
import tracking.PlayerTracker
import timber.log.Timber

/**
 * Preview plays ask for PREVIEW protection and all other plays ask for WIDEVINE. The choice goes
 * through withPreferredContentProtection, so the result is a whole CmsConfig built around this one
 * entry.
 */
fun PlayConfigBuilder.withWidevineOrPreviewContentProtection(isPreview: Boolean):
        PlayConfigBuilder {
    return withPreferredContentProtection(
        if (isPreview) {
            ContentEntryFileData.ContentProtection.PREVIEW
        } else ContentEntryFileData.ContentProtection.WIDEVINE
    )
}



fun PlayConfigBuilder.withPreferredContentProtection(type: ContentEntryFileData.ContentProtection): PlayConfigBuilder {
    // Wraps the protection type's value in a one-element preferred list inside a new CmsConfig
    // where only the MediaJSON provider is named.
    return withCms(CmsConfig(providers = Providers(
            mediaJson = MediaJSONProviderConfig(preferredContentProtection = listOf(type.value))
        )))
}

fun ContentEntryOptionsBuilder.withAdobeToken(token: String?): ContentEntryOptionsBuilder {
    // With a null token the builder comes back untouched. Otherwise the token and the "adobe"
    // token type are always set together.
    if (token != null) {
        withAccessToken(token)
        withAccessTokenType("adobe")
    }

    return this
}

fun PlayConfigBuilder.withCustomAds(
    video: Video,
    isPreview: Boolean,
    videoPlayerConfig: VideoPlayerBase.VideoPlayerConfig,
    isFirstVideo: Boolean = false,
    isResumingVideo: Boolean = false
): PlayConfigBuilder {
    val type = video.playerContext

    val adsConfig = videoPlayerConfig.adsConfig

    // First-video status outranks the player context. For example, the first video in MIX context
    // gets firstVideoAdId, not mixAdId. A context that is neither MIX nor ON_DEMAND leaves the
    // profile null.
    val adId = when {
        isFirstVideo -> {
            adsConfig.firstVideoAdId
        }

        type === Video.PlayerContext.MIX -> {
            adsConfig.mixAdId
        }

        type === Video.PlayerContext.ON_DEMAND -> {
            adsConfig.onDemandAdId
        }

        else -> {
            null
        }
    }

    Timber.d("Selected ad profile $adId")

    val appCsid = videoPlayerConfig.adsConfig.appCsid
    // The app_csid pair is sent only for the first video and only when it is configured. Every
    // other case sends an empty map.
    val adCustom: Map<String, String> =
        if (isFirstVideo && appCsid != null) mapOf("app_csid" to appCsid) else emptyMap()

    // Ads are skipped only when the play is both a preview and a resume. For example,
    // isPreview=true with isResumingVideo=false still configures ads, and so does any resume that
    // is not a preview.
    if (!isPreview || !isResumingVideo) {
        withAds(
            AdsConfig(
                profile = adId,
                kvps = adCustom
            )
        )
    }

    return this
}


fun PlayConfigBuilder.withCustomMetadata(video: Video): PlayConfigBuilder {
    // The company id depends only on whether the video is a live stream. The other metadata
    // entries are fixed strings.
    val getCompanyId = when (video.type) {
        Video.VideoType.LIVE_STREAM -> {
            "YOUR_LIVE_STREAM_COMPANY_ID"
        }

        else -> {
            "YOUR_COMPANY_ID"
        }
    }

    // A new mutable map is built on every call and handed to withMetadata, and that call's result
    // is returned.
    return withMetadata(mutableMapOf(
        "appId" to "YOUR_APP_ID",
        "companyId" to getCompanyId,
        "env" to "prod",
        "_fw_us_privacy" to "1NYN"
    ))
}

fun PlayConfigBuilder.withCustomConviva(
    manager: ConvivaAnalyticsManager,
    video: Video,
    config: Config,
    provider: Provider?,
    isAuthenticated: Boolean
): PlayConfigBuilder {
    // Inside apply, unqualified names such as context, playerVersion and appVersion are looked up
    // on the manager first and then on the builder.
    manager.apply {
        val c = context

        // The amazonMobile flavor yields "cartoon-amazon kindle" and any other flavor yields
        // "cartoon-android".
        val appName = "cartoon-${
            when (BuildConfig.FLAVOR) {
                "amazonMobile" -> "amazon kindle"
                else -> "android"
            }
        }"

        // A video counts as an episode only when it is typed EPISODE and both season fields are
        // non-blank.
        val isEpisode = (video.type == Video.VideoType.EPISODE && video.seasonNumber.isNotBlank() && video.seasonItemNumber.isNotBlank())

        // For example, show "Foo", season "2", item "5" and title "Bar" become "foo-s2e5-bar",
        // while a non-episode gives "foo-bar". The result is lowercased with the default locale.
        val legacyAssetName = video.run {
            when {
                isEpisode -> {
                    "$showName-S${seasonNumber}E${seasonItemNumber}-$title"
                }

                else -> {
                    "$showName-$title"
                }
            }
        }.lowercase(Locale.getDefault())

        // A provider whose mvpdUrl is "-1" reports an empty affiliate. With no provider, the
        // display-name fallback also gives an empty string.
        val affiliate = when (provider?.mvpdUrl) {
            "-1" -> {
                ""
            }

            else -> {
                provider?.displayName ?: ""
            }
        }

        // Videos that need auth are tagged "preview", whatever their type. All others send their
        // type's wire name.
        val contentType = when (video.requiresAuth) {
            true -> {
                "preview"
            }

            false -> {
                video.type.wireName
            }
        }

        // Live status outranks the player context. The inner when has no else branch, so any new
        // PlayerContext value needs its own branch here for this to compile.
        val playMode = when {
            video.isLive -> {
                "stream"
            }

            else -> {
                when (video.playerContext) {
                    Video.PlayerContext.ON_DEMAND -> "OnDemand"
                    Video.PlayerContext.MIX -> "Mix"
                }
            }
        }

        // Keeps only the date part (first 10 characters) of the publish date.
        val pubDate = video.let {
            var pubDateString = it.pubDate

            // A value longer than 9 characters is cut to its first 10, so a 16-character value
            // keeps 10. Blank values and values of 9 or fewer characters pass through whole.
            if (it.pubDate.isNotBlank() && it.pubDate.length > 9) {
                pubDateString = it.pubDate.substring(0, 10)
            }

            pubDateString
        }

        // With no provider this is null, and for "-1" it is empty. The template later turns null
        // into an empty string.
        val requestorId = when (provider?.mvpdUrl) {
            "-1" -> {
                ""
            }

            else -> {
                provider?.mvpdUrl
            }
        }

        val authState: String = isAuthenticated.toString()

        val videoTitleId = video.titleId
        val seriesTitleId = video.showId
        val networkType = c.getConnectionType()
        // Genre, like carrier below, is sent as the literal text "null" rather than as a missing
        // value.
        val genre = "null"

        // authState and viewerAuthState carry the same "true"/"false" text, and titleId and
        // videoTitleId carry the same title id.
        val template = hashMapOf(
            "assetName" to legacyAssetName,
            "c3.player.name" to appName,
            "c3.video.isLive" to if (video.isLive) "live" else "vod",
            "affiliate" to affiliate,
            "category" to "animated",
            "channel" to "cartoon",
            "contentId" to video.mediaId,
            "contentType" to contentType,
            "playMode" to playMode,
            "streamProtocol" to "HLS",
            "carrier" to "null",
            "connectionType" to networkType,
            "playerVendor" to "TOP",
            "viewerAuthState" to authState,
            "pubDate" to pubDate,
            "playerVersion" to playerVersion,
            "appVersion" to appVersion,
            "authRequired" to video.requiresAuth.toString(),
            "genre" to genre,
            "mvpdId" to (requestorId ?: ""),
            "series" to video.showName,
            "site" to "Cartoon.com",
            "titleId" to videoTitleId,
            "videoTitleId" to videoTitleId,
            "appName" to appName,
            "seriesTitleId" to seriesTitleId,
            "adobeId" to manager.adobeExperienceCloudId,
            "authState" to authState,
            "cmsName" to "MediaJson"
        )

        val customerKey = config.analyticsConfig.conviva.customerKey

        // Every tag value is lowercased with the default locale, including fixed ones such as
        // "TOP", "HLS" and "Cartoon.com". applicationName and assetName are passed separately as
        // computed.
        val convivaMetadata = template.mapValues { (_, value) ->
            value.lowercase(Locale.getDefault())
        }

        val convivaConfig = ConvivaAnalyticsConfig(
            customerKey = customerKey,
            applicationName = appName,
            assetName = legacyAssetName,
            tags = convivaMetadata
        )

        timber.log.Timber.d("convivaConfig=$convivaConfig")

        withConviva(convivaConfig)
    }
    return this
}

fun PlayConfigBuilder.withCustomComscore(
    video: Video,
    appVersion: String,
    config: Config,
    debug: Boolean = false
): PlayConfigBuilder {
    val publisherSecret = config.analyticsConfig.comscrore.customerID

    val generatedAppName = config.analyticsConfig.comscrore.appName
    val seriesName = video.showName
    val category = "Cartoon Network"

    // Live videos report LIVE, and all others report SHORT_FORM_ON_DEMAND regardless of duration.
    val mediaType = when (video.isLive) {
        true -> ComscoreMediaType.LIVE
        false -> ComscoreMediaType.SHORT_FORM_ON_DEMAND
    }
    val mediaId = video.mediaId

    val episodeTitle = video.title
    val season = video.seasonItemNumber

    // The first seven arguments are positional, so their order must match the constructor's
    // parameter order. The bare true and false literals fill parameters that are not named here.
    val comscoreConfig = ComscoreAnalyticsConfig(
        generatedAppName,
        appVersion,
        true,
        publisherSecret,
        mediaType,
        debug,
        false,
        episodeSeasonNumber = season,
        episodeTitle = episodeTitle,
        programTitle = seriesName,
        contentGenre = category,
        uniqueContentId = mediaId
    )

    timber.log.Timber.d("comscoreConfig=$comscoreConfig")

    withComscore(comscoreConfig)

    return this
}

/**
 * isPreview is true only when the video needs auth and the global AuthenticationStatus reports no
 * signed-in user. That global state is read at call time rather than passed in.
 */
fun dropVideoStartBreadcrumb(video: Video) {
    // START: video is loading event cycle start
    Breadcrumb.User.videoStart(
        hashMapOf(
            "mediaId" to video.mediaId,
            "title" to video.title,
            "show" to video.showName,
            "isPreview" to (video.requiresAuth && !AuthenticationStatus.isAuthenticated).toString()
        )
    )
}

/**
 * Mux analytics for one play: the config's Mux key, the player named by the tracker, and the
 * video's metadata.
 */
fun PlayConfigBuilder.withCustomMuxConfig(
    context: android.content.Context,
    playerTracker: PlayerTracker,
    video: Video,
    config: Config,
    provider: Provider?,
    isAuthenticated: Boolean,
    platformType: String
): PlayConfigBuilder = withMux(
    MuxConfig(
        environmentKey = config.analyticsConfig.mux.key,
        playerName = "${playerTracker.applicationName}-$platformType",
        playerVersion = playerTracker.playerVersion,
        viewerUserId = provider?.takeIf { isAuthenticated }?.mvpdId,
        metadata = MuxMetadata(
            videoId = video.mediaId,
            videoTitle = video.title,
            videoSeries = video.showName,
            videoDuration = video.durationInMillis,
            videoIsLive = video.isLive,
            videoContentType = video.type.analyticsType,
            viewClientApplicationName = context.packageName,
            viewClientApplicationVersion = playerTracker.sdkVersion
        )
    )
)
