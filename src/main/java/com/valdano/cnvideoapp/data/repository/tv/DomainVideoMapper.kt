/*
 * Converts a video between the app.model form and the domain form in both directions. Every field
 * is copied by name, and the three enums (type, showCategory, playerContext) are matched by
 * constant name. The two functions mirror each other, so a field added to either entity must be
 * added to both functions, or a round trip drops it. If an enum constant is missing on the
 * receiving side, valueOf throws IllegalArgumentException during the call. The analytics block is
 * built anew as a separate object.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.Video

/**
 * The data layer's mappers (VideoDataMapper) build app.model.Video, while the TV's domain entities
 * (PlaylistVideo, PlayingVideo, TvInterstitial) hold the domain Video of the same shape: field by
 * field, the enums by name.
 */
fun app.model.Video.toDomainVideo(): Video = Video(
    id = id,
    titleId = titleId,
    mediaId = mediaId,
    type = Video.VideoType.valueOf(type.name),
    showId = showId,
    showName = showName,
    showCategory = Show.ShowCategory.valueOf(showCategory.name),
    seasonNumber = seasonNumber,
    title = title,
    label = label,
    durationInMillis = durationInMillis,
    thumbnailUrl = thumbnailUrl,
    slateId = slateId,
    adAssetId = adAssetId,
    seasonItemNumber = seasonItemNumber,
    rating = rating,
    pubDate = pubDate,
    pubDateMiliSeconds = pubDateMiliSeconds,
    originalSeriesName = originalSeriesName,
    durationFormatted = durationFormatted,
    watched = watched,
    seasonText = seasonText,
    requiresAuth = requiresAuth,
    isLockedContent = isLockedContent,
    progress = progress,
    isPrevious = isPrevious,
    isPlaying = isPlaying,
    characterImgUrl = characterImgUrl,
    remixCharacterImgUrl = remixCharacterImgUrl,
    isUpNext = isUpNext,
    playerContext = Video.PlayerContext.valueOf(playerContext.name),
    activeVideoProgress = activeVideoProgress,
    channel = channel,
    streamTitle = streamTitle,
    streamUrl = streamUrl,
    analyticsProperties = with(analyticsProperties) {
        // Positional: the arguments must follow the analytics constructor's parameter order.
        // Inside with, a name resolves first on the analytics properties and only otherwise on the
        // video, so renaming a field there can quietly change which value is read.
        Video.VideoAnalyticsProperties(isAutoPlay, isStateBasedPlay, isFromNfY, isFromRecommended, isOnDemand,
            isMultipropertyCollection, headerTitle)
    },
    introVideoContentId = introVideoContentId,
    headerImage = headerImage,
    headerTitle = headerTitle,
    ssid = ssid
)

/** The reverse of [toDomainVideo]: the TV hands its domain Video to the player, which plays app.model.Video. */
fun Video.toAppVideo(): app.model.Video = app.model.Video(
    id = id,
    titleId = titleId,
    mediaId = mediaId,
    type = app.model.Video.VideoType.valueOf(type.name),
    showId = showId,
    showName = showName,
    showCategory = app.model.Show.ShowCategory.valueOf(showCategory.name),
    seasonNumber = seasonNumber,
    title = title,
    label = label,
    durationInMillis = durationInMillis,
    thumbnailUrl = thumbnailUrl,
    slateId = slateId,
    adAssetId = adAssetId,
    seasonItemNumber = seasonItemNumber,
    rating = rating,
    pubDate = pubDate,
    pubDateMiliSeconds = pubDateMiliSeconds,
    originalSeriesName = originalSeriesName,
    durationFormatted = durationFormatted,
    watched = watched,
    seasonText = seasonText,
    requiresAuth = requiresAuth,
    isLockedContent = isLockedContent,
    progress = progress,
    isPrevious = isPrevious,
    isPlaying = isPlaying,
    characterImgUrl = characterImgUrl,
    remixCharacterImgUrl = remixCharacterImgUrl,
    isUpNext = isUpNext,
    playerContext = app.model.Video.PlayerContext.valueOf(playerContext.name),
    activeVideoProgress = activeVideoProgress,
    channel = channel,
    streamTitle = streamTitle,
    streamUrl = streamUrl,
    analyticsProperties = with(analyticsProperties) {
        app.model.Video.VideoAnalyticsProperties(isAutoPlay, isStateBasedPlay, isFromNfY, isFromRecommended, isOnDemand,
            isMultipropertyCollection, headerTitle)
    },
    introVideoContentId = introVideoContentId,
    headerImage = headerImage,
    headerTitle = headerTitle,
    ssid = ssid
)
