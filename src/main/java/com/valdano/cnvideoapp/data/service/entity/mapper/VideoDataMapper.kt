/*
 * Builds app `Video` models from video DTOs using stateless companion-object functions. The
 * nullable single-item `transform` does all the field mapping: defaults for absent fields, seconds
 * to milliseconds, the season label, the type and the auth lock. The other functions wrap it. The
 * list overloads map each item, defaulting to unauthenticated and the MIX context. The
 * header-title overload copies the analytics properties with the given title. The show list
 * function runs that overload and then overrides each video's show category.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.Show
import app.model.Video
import app.model.Video.VideoType
import com.valdano.cnvideoapp.data.base.formatMillisecondsToTimeString
import com.valdano.cnvideoapp.data.service.entity.VideoDto

class VideoDataMapper {

    companion object {

        /**
         * The type takes priority: "movie" or "short" gives a fixed label whatever the numbers
         * are. Otherwise season "2" with episode "5" gives "S2 | EP5", while a missing, blank or
         * zero season or episode gives "". Non-numeric numbers make toInt throw
         * NumberFormatException.
         */
        private fun createSeasonText(seasonNumber:String?,episodeNumber:String?,type:String?)
            = if( type == "movie") {
            "Movie"
        } else if( type == "short") {
            "Minisode"
        } else if (seasonNumber != null && seasonNumber.isNotBlank() && seasonNumber.toInt() != 0 ) {
            if(episodeNumber != null && episodeNumber.isNotBlank() && episodeNumber.toInt() != 0) {
                "S$seasonNumber | EP$episodeNumber"
            } else {
                ""
            }
        } else {
            ""
        }

        /**
         * Intro is matched through its wireName. A null or unrecognised type falls back to
         * EPISODE.
         */
        private fun getVideoType(t:String?) : VideoType {
            return when(t) {
                "clip" -> VideoType.CLIP
                "movie" -> VideoType.MOVIE
                "short" -> VideoType.MINISODE
                VideoType.INTRO.wireName -> VideoType.INTRO
                else -> VideoType.EPISODE
            }
        }



        fun transform(videoDto: VideoDto?, isAuthenticated: Boolean,  context: Video.PlayerContext, ssid:String? = null ): Video {

            // A null DTO yields Video.dummy() instead of an error.
            if( videoDto == null ) {
                return Video.dummy()
            }

            val video = Video(
                 id = videoDto.id,
                 titleId = videoDto.titleId,
                 mediaId = videoDto.mediaId,
                 type = getVideoType(videoDto.type),
                 showId = if(videoDto.showId.isNullOrEmpty()) "" else videoDto.showId ,
                 showName = videoDto.seriesName,
                 showCategory = videoDto.getShowCategoryOrDefault(),
                 seasonNumber = videoDto.seasonNumber ?: "",
                 title = videoDto.title,
                 label = videoDto.label,
                 durationInMillis = videoDto.duration.toLong()*1000,
                 thumbnailUrl = videoDto.thumbnailUrl,
                 slateId = videoDto.slateId,
                 adAssetId = videoDto.adAssetId,
                 seasonItemNumber = videoDto.episodeNumber ?: "",
                 rating = videoDto.rating ?: "",
                 pubDate = if (videoDto.pubDate.isNullOrEmpty()) "" else videoDto.pubDate,
                 pubDateMiliSeconds = if (videoDto.pubDateMiliSeconds.isNullOrEmpty()) -1 else videoDto.pubDateMiliSeconds.toLong(),
                 originalSeriesName = videoDto.originalSeriesName ?: "",
                 durationFormatted = formatMillisecondsToTimeString( videoDto.duration.toLong()*1000 ),
                 watched = videoDto.watched ?: false ,
                 seasonText = createSeasonText(videoDto.seasonNumber,videoDto.episodeNumber,videoDto.type),
                 isLockedContent = if(  videoDto.authType == "auth" && isAuthenticated == false ) true else false ,
                 requiresAuth = if(  videoDto.authType == "auth" ) true else false ,
                 playerContext = context,
                 introVideoContentId = videoDto.contentId ?: "" ,
                 headerImage = videoDto.headerImage.toString(),
                 headerTitle = videoDto.headerTitle.toString(),
                 ssid = ssid
            )
            return video
        }



        /**
         * Each DTO goes through the header-title overload, and then every video is copied with the
         * given category, replacing the one derived from the DTO.
         */
        fun transformShowVideoList(videos: List<VideoDto>, isAuthenticated: Boolean, context: Video.PlayerContext, headerTitle:String, ssid: String?, showCategory: Show.ShowCategory) : List<Video> {
            val tempVideos = ArrayList<Video>(10)
            videos.forEach { tempVideos.add(transform(it,isAuthenticated,context,headerTitle, ssid)) }
            val showVideos = ArrayList<Video>(10)
            tempVideos.forEach {
                showVideos.add(it.copy(showCategory = showCategory)) // applies the given show category to every video
            }
            return showVideos
        }

        fun transform(videoDtos: List<VideoDto>, isAuthenticated: Boolean = false, context: Video.PlayerContext = Video.PlayerContext.MIX) : List<Video> {
            val tempVideos = ArrayList<Video>(10)
            videoDtos.forEach { tempVideos.add(transform(it,isAuthenticated,context)) }
            return tempVideos
        }

        /**
         * Same as calling the defaulted overload: unauthenticated, MIX context.
         */
        fun transform(videoDtos: List<VideoDto>) : List<Video> {
            return transform(videoDtos, false, Video.PlayerContext.MIX)
        }

        /**
         * Maps through the nullable overload, then returns a copy whose analytics properties carry
         * the given header title. The copies leave the mapped video itself unchanged.
         */
        fun transform(videoDto: VideoDto, isAuthenticated: Boolean, context: Video.PlayerContext,headerTitle:String,ssid:String? = null) : Video {
            val video = transform(videoDto,isAuthenticated,context,ssid)
            return video.run {
                // setting header title

                val analyticProperties =   video.analyticsProperties.run {

                    this.copy(headerTitle = headerTitle)
                }

                video.copy(  analyticsProperties = analyticProperties)

            }
        }

    }
}
