/*
 * Converts show DTOs from the service into app `Show` models, filling absent optional fields with
 * empty strings, zero or false and turning color strings into color ints. `transform(ShowDto)` is
 * the hub: it reads the DTO field by field and calls the private helpers for the stunt ad, the
 * stunt model, the player skin and the category images, plus the notification overload for
 * per-show notification entries. The list overload simply runs each DTO through it. A separate
 * method turns an ordered live-stream schedule into entries whose end time is the next entry's
 * start. The mapper keeps no state between calls, so one instance can serve any number of
 * conversions.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import android.graphics.Color
import app.model.LiveMetaData
import app.model.Show
import app.model.ShowCategoryData
import com.valdano.cnvideoapp.data.base.dateStringToEpochDays
import com.valdano.cnvideoapp.data.service.entity.LiveStreamMetaDataDto
import com.valdano.cnvideoapp.data.service.entity.ShowDto

class ShowsDataMapper {

    /**
     * Missing stunt id, frequency or duration become "" or 0; note the constructor takes
     * frequency, duration and id in that order, not the order they are read here.
     */
    private fun transformAd(showDto: ShowDto.StuntAdData) : Show.StuntAd {
        val stuntId = showDto.stuntId ?: ""
        val frequency = showDto.lifeFrequency ?: 0
        val adDuration = showDto.adDuration ?: 0

        return Show.StuntAd(frequency,adDuration,stuntId)

    }



    /**
     * Only category 2 selects the first set of five image URLs; every other value, including
     * unknown ones, gets the second set, whose fourth entry is an empty string.
     */
    private fun transformShowCategoryData(showDto: ShowDto) : ShowCategoryData {

        return when(showDto.category) {
            2  -> ShowCategoryData(
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cnito_fill.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cnito_outline.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_thumbsup.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cnito.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cnito_outline_thin.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
            )
            else -> ShowCategoryData(
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cn_fill.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cn_outline.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_thumbsup.png?alt=media&token=YOUR_DOWNLOAD_TOKEN",
                "",
                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/asset_cn_outline_thin.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
            )
        }


    }

    private fun transformSkin(phone:String,tablet:String) : Show.PlayerSkin {
        return Show.PlayerSkin(phone,tablet)
    }


    /**
     * Returns null when the DTO has no stunt model; otherwise each missing image or callback field
     * becomes "", and the callback URL goes in third position of the constructor.
     */
    private fun transformStuntModel(showDto: ShowDto) : Show.StuntModelData? {
        showDto.stuntModel?: return null


        return let {
            val episodeImage = showDto.stuntModel?.episodeImage ?: ""
            val nfyGroupImage = showDto.stuntModel?.nfyCharacterGroupImage ?: ""
            val nfyGroupImageLarge = showDto.stuntModel?.nfyCharacterGroupImageLarge ?: ""
            val popupImage = showDto.stuntModel?.popupImage ?: ""
            val callbackURL = showDto.stuntModel?.callbackURL ?: ""

            Show.StuntModelData(episodeImage, nfyGroupImage, callbackURL, nfyGroupImageLarge, popupImage)
        }


    }


    fun transform(showDto: ShowDto) : Show {

        val id = showDto.id
        // Category numbers that getFromInt does not recognise fall back to CARTOON instead of
        // failing.
        val category  = Show.ShowCategory.getFromInt(showDto.category)?: Show.ShowCategory.CARTOON
        val characterUrl = showDto.characterUrl
        val remixCharacterUrl = showDto.remixCharacterUrl ?: ""

        val nfyCharacterUrl = showDto.nfyCharacterUrl
        val showName = showDto.showName
        val showNameShort = showDto.shortShowName
        // These flags arrive as text: only the exact string "true" gives true, so "TRUE", any
        // other text or null all give false.
        val isWhitelisted = showDto.isWhiteListedIntro == "true"
        val isInEditMix = showDto.isInEditMix == "true"
        val featuredMessage = if (showDto.featuredMessage.isNullOrEmpty()) ""
                              else showDto.featuredMessage!!
        val showImgUrl = showDto.showImgUrl
        val isBingeShow = showDto.isBingeShow ?: false
        val bingeShowText = showDto.bingeShowText ?: ""
        val animatedBackgroundImage = showDto.animatedBackgroundImage ?: ""

        // feature binge show
        val isFeaturedBingeShow = showDto.isFeaturedBingeShow ?: false
        // The stunt model is built only for featured binge shows; a null isFeaturedBingeShow
        // counts as not featured.
        val stuntModel = if (showDto.isFeaturedBingeShow == true) transformStuntModel(showDto) else null
        val showImgUrlSecondary = showDto.showImgUrlSecondary ?: ""
        // Either the new or the super-new flag marks the show as new; nulls count as false.
        val isNewOrSuNewShow = showDto.newshow == true || showDto.supernewshow == true
        // The large group image wins unless it is blank, in which case the regular group image is
        // used.
        val groupImgUrl = when {
            showDto.groupLargeImgUrl.isBlank() -> showDto.groupImgUrl
            else -> showDto.groupLargeImgUrl
        }
        // Color.parseColor throws IllegalArgumentException on unparseable text; the defaults apply
        // only when the field is null, not when it holds bad text.
        val bgColor = Color.parseColor(showDto.bgColor?: "#eeeeee")
        val activeBgColor = Color.parseColor(showDto.activecolor?: "#439602")
        val showUrl = showDto.showUrl



        // The notification list is empty unless the template, the deeplink and the raw data are
        // all present.
        val notificationsData = transform(showDto,showDto.userNotificationTemplate,
            showDto.userNotificationDeeplinkUrl,showDto.userNotificationRawdata)

        val isMultiProperty = showDto.isMultiProperty
        // Liked only when likeState is exactly "like"; any other value or null means not liked.
        val state = showDto.likeState == "like"
        val stuntAd = if (showDto.isFeaturedBingeShow == true) showDto.stuntAd?.let { transformAd(it) } else null

        // A player skin is made only for shows that are both multi-property and binge shows.
        val playerSkin = if(showDto.isMultiProperty && showDto.isBingeShow == true ) transformSkin( showDto.playerSkinPhone.toString(), showDto.playerSkinTablet.toString() ) else null


        val showCategoryData = transformShowCategoryData(showDto)

        return Show(
            id,category,characterUrl,remixCharacterUrl,nfyCharacterUrl,showName,showNameShort,
            isWhiteListedIntro = isWhitelisted, isInEditMix = isInEditMix, featuredMessage = featuredMessage,showImgUrl = showImgUrl,
            isBingeShow = isBingeShow,bingeShowText = bingeShowText, animatedBackgroundImage = animatedBackgroundImage,
            isFeaturedBingeShow = isFeaturedBingeShow, stuntModelData = stuntModel, showImgUrlSecondary = showImgUrlSecondary,
            isNewShow = isNewOrSuNewShow, groupImgUrl = groupImgUrl,bgColor = bgColor,activeColor = activeBgColor, showUrl = showUrl,
            notificationData = notificationsData,
            isMultiProperty = isMultiProperty, isLiked = state, stuntAd = stuntAd, playerSkin = playerSkin, showCategoryData= showCategoryData)

    }


    /**
     * One Show per DTO, in input order, returned as a new mutable list.
     */
    fun transform(showDtos: List<ShowDto>) : MutableList<Show> {
        return ArrayList<Show>().apply {
            showDtos.forEach { add(transform(it)) }
        }
    }

    /**
     * Works all or nothing: if any of the three inputs is null, the result is empty. Otherwise
     * each raw entry becomes one NotificationData that shares the show id as its notification id,
     * plus the same deeplink and message, and its day count comes from parsing pubDate with the
     * MM/dd/yyyy pattern.
     */
    fun transform(showDto: ShowDto,userNotificationTemplate:String?,
                  userNotificationDeeplinkUrl:String?,
                  rawNotifications:List<ShowDto.NotificationRawdataDto>?) : List<Show.NotificationData> = run {

        val arrayList: ArrayList<Show.NotificationData> = ArrayList()

        if(userNotificationTemplate != null && userNotificationDeeplinkUrl != null && rawNotifications != null
        )
        rawNotifications.let { notificationRawList ->

            notificationRawList.forEach { rawData ->
                Show.NotificationData(
                    notificationId = showDto.id,
                    deeplink = userNotificationDeeplinkUrl,
                    message = userNotificationTemplate,
                    titleId = rawData.titleId,
                    mediaId = rawData.mediaId,
                    originalPremiereDate = rawData.originalPremiereDate,
                    pubDate = rawData.pubDate,
                    days = rawData.pubDate.dateStringToEpochDays("MM/dd/yyyy"))
                    .also {
                         arrayList.add(it)
                    }
            }
        }
         // Returns a read-only copy of the collected entries.
         arrayList.toList()
    }


    fun transform(notificationsDtos: List<ShowDto.NotificationRawdataDto>) {
        val tempList = ArrayList<Show.NotificationData>(10)
        notificationsDtos.forEach {
            tempList.add(Show.NotificationData())
        }
    }

    /**
     * Expects the input in schedule order: each entry ends when the next one starts, and the last
     * gets -1 as its end. For example, times 100, 200, 300 give (100, 200), (200, 300), (300, -1).
     * An empty input gives an empty list.
     */
    fun transformLiveStream(liveStreamMetaDataDtos:List<LiveStreamMetaDataDto>) : List<LiveMetaData>{

        val tempLustOfLiveshows = ArrayList<LiveMetaData>()
        liveStreamMetaDataDtos.forEachIndexed { index,it ->
            LiveMetaData(startTime = it.time,
                         endTime = if(index < liveStreamMetaDataDtos.size-1 ) liveStreamMetaDataDtos[index+1].time else -1,
                         showName = it.seriesName,
                         episodeName = it.episodeName,
                         duration = it.duration).also {
                          tempLustOfLiveshows.add(it)
            }
        }
        return tempLustOfLiveshows.toList()
    }


}
