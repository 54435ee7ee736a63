package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.data.repository.tv.toDomainVideo
import com.valdano.cnvideoapp.domain.entities.GameAssets
import com.valdano.cnvideoapp.domain.entities.LiveMetaData
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowCategoryData
import com.valdano.cnvideoapp.domain.entities.ShowState
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory

/**
 * The data layer's mappers (ShowsDataMapper, ShowVideoCatergoryMapper, ShowStatesMapper) work on the
 * app.model entities, while the RxJava ShowsRepositoryImpl holds the domain entities of the same
 * shape: field by field, the enums by name (as toDomainVideo does for the video).
 */
fun app.model.Show.toDomainShow(): Show = Show(
    id = id,
    category = Show.ShowCategory.valueOf(category.name),
    characterImgUrl = characterImgUrl,
    remixCharacterImgUrl = remixCharacterImgUrl,
    nfyCharacterImgUrl = nfyCharacterImgUrl,
    name = name,
    shortName = shortName,
    isWhiteListedIntro = isWhiteListedIntro,
    isInEditMix = isInEditMix,
    featuredMessage = featuredMessage,
    showImgUrl = showImgUrl,
    isBingeShow = isBingeShow,
    bingeShowText = bingeShowText,
    animatedBackgroundImage = animatedBackgroundImage,
    isFeaturedBingeShow = isFeaturedBingeShow,
    stuntModelData = stuntModelData?.run {
        // Positional arguments bind by order, so this list must follow the domain StuntModelData
        // constructor; reordering either side alone can silently move a value into the wrong
        // field.
        Show.StuntModelData(episodeImage, nfyCharacterGroupImage, callbackURL, nfyCharacterGroupImageLarge, popupModelImage)
    },
    showImgUrlSecondary = showImgUrlSecondary,
    isNewShow = isNewShow,
    groupImgUrl = groupImgUrl,
    bgColor = bgColor,
    activeColor = activeColor,
    showUrl = showUrl,
    notificationData = notificationData?.map { it.toDomainNotification() },
    isMultiProperty = isMultiProperty,
    isLiked = isLiked,
    showProps = with(showProps) { Show.ShowProps(showFeaturedIndicator, showFeaturedMessage, isLiked) },
    stuntAd = stuntAd?.run { Show.StuntAd(lifeFrequency, adDuration, stuntId) },
    superFranchise = superFranchise,
    playerSkin = playerSkin?.run { Show.PlayerSkin(phone, tablet) },
    showCategoryData = with(showCategoryData) { ShowCategoryData(shadeImage, borderImage, likeImage, badgeImage, thinBorderImage) }
)

fun app.model.Show.NotificationData.toDomainNotification(): Show.NotificationData =
    Show.NotificationData(notificationId, deeplink, message, titleId, mediaId, originalPremiereDate, pubDate, days)

/**
 * Both enums go through valueOf by name, and every nested list keeps null as null and empty as
 * empty. Clips map their video with no null check, because the app.model clip's video is a
 * non-null value here.
 */
fun app.model.ShowVideoCategory.toDomainCategory(): ShowVideoCategory = ShowVideoCategory(
    type = ShowVideoCategory.VideoCategoryType.valueOf(type.name),
    label = label,
    moreLabel = moreLabel,
    moreType = ShowVideoCategory.MoreType.valueOf(moreType.name),
    moreLabelUrl = moreLabelUrl,
    imgUrl = imgUrl,
    id = id,
    videos = videos?.map { it.toDomainVideo() },
    items = items?.map { ShowVideoCategory.Collection(it.title, it.imageUrl, it.linkLabel, it.linkUrl, it.id) },
    games = games?.map { ShowVideoCategory.Game(it.id, it.title, it.imgUrl, it.url, it.videos?.map { v -> v.toDomainVideo() }) },
    clips = clips?.map { ShowVideoCategory.Clip(it.title, it.linkUrl, it.video.toDomainVideo(), it.isUpNext, it.isPlaying) },
    collapsibles = collapsibles?.map {
        // A collapsible's own video list and image style are mapped the same way as the
        // category's, with null staying null.
        ShowVideoCategory.Collapsible(it.title, it.seriesId, it.index, it.imgUrl, it.videos?.map { v -> v.toDomainVideo() },
            it.expanded, it.bgColor, it.groupImage, it.anchorlinkImageStyle?.toDomainStyle())
    },
    comingSoon = comingSoon?.run { ShowVideoCategory.ComingSoon(title, url, showId) },
    total = total,
    anchorlink = anchorlink,
    anchorlinktitle = anchorlinktitle,
    ssid = ssid,
    anchorlinkImageStyle = anchorlinkImageStyle?.toDomainStyle(),
    bgColor = bgColor
)

/**
 * The category and each of its collapsibles share this, so a change here alters both.
 */
private fun app.model.ShowVideoCategory.AnchorLinkImageStyle.toDomainStyle() =
    ShowVideoCategory.AnchorLinkImageStyle(linkImage, selectedImage)

fun app.model.LiveMetaData.toDomainLiveMetaData(): LiveMetaData = LiveMetaData(startTime, endTime, showName, episodeName, duration)

/** The other way, for ShowStatesMapper, which posts app.model states. */
fun ShowState.toModelState(): app.model.ShowState =
    app.model.ShowState(showId, status?.let { app.model.ShowState.ShowStatus.valueOf(it.name) }, nofify, titleId)

fun app.model.GameAssets.toDomainGameAssets(): GameAssets = GameAssets(
    gameUrl, bingeGameBannerImg, bingeGameCharacterHeadImage, recGameUrl, recGameImage, bingePopupResetKey, bingeProperty, hasGamePopupBeenClosed
)
