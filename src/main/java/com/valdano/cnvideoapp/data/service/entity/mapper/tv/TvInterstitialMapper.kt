/*
 * Turns a TV interstitial DTO into a Content2 value. transform compares contentType with the
 * SUPER_EDITORIAL and EDITORIAL codes, builds an Editorial for either, and otherwise returns
 * UnknownContent. Both builders map fields the same way: missing colors fall back to fixed hex
 * defaults, a missing image becomes an empty string, and the embedded video is mapped for the MIX
 * player context.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper.tv

import android.graphics.Color
import app.analytics.Content2
import app.model.Video
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import com.valdano.cnvideoapp.data.service.entity.tv.TvInterstitialDto

internal class TvInterstitialMapper {
    companion object {
        private fun parseColor(color: String?, default: String): Int {
            // Null or blank input uses the default, but a non-blank string that Color.parseColor
            // cannot read makes it throw IllegalArgumentException.
            return Color.parseColor(if (color.isNullOrBlank()) default else color)
        }

        /**
         * Plain editorials always show the add-to-mix control and ignore the DTO's showAddToMix.
         */
        private fun transformToEditorial(interstitialDto: TvInterstitialDto): Content2 {
            return Content2.Editorial(
                _contentId = interstitialDto.contentId,
                _seriesTitleId = interstitialDto.seriestitleId,
                editorialBgImgUrl = interstitialDto.img1Url ?: "",
                buttonColor = parseColor(interstitialDto.buttomColor, "#000000"),
                buttonColorDown = parseColor(interstitialDto.buttomColorDown, "#EC008C"),
                video = VideoDataMapper.transform(interstitialDto.video, false, Video.PlayerContext.MIX),
                isSuperEditorial = false,
                doShowAddToMix = true
            )
        }

        /**
         * Unlike plain editorials, this honours showAddToMix, and a null value still shows the
         * control.
         */
        private fun transformToSuperEditorial(interstitialDto: TvInterstitialDto): Content2 {
            return Content2.Editorial(
                _contentId = interstitialDto.contentId,
                _seriesTitleId = interstitialDto.seriestitleId,
                editorialBgImgUrl = interstitialDto.img1Url ?: "",
                buttonColor = parseColor(interstitialDto.buttomColor, "#000000"),
                buttonColorDown = parseColor(interstitialDto.buttomColorDown, "#EC008C"),
                video = VideoDataMapper.transform(interstitialDto.video, false, Video.PlayerContext.MIX),
                isSuperEditorial = true,
                doShowAddToMix = interstitialDto.showAddToMix ?: true
            )
        }

        fun transform(interstitialDto: TvInterstitialDto): Content2 {
            return when {
                // Super editorial is tested first, and a contentType matching neither code yields
                // UnknownContent rather than an exception.
                interstitialDto.contentType == Content2.ContentType2.SUPER_EDITORIAL.t -> {
                    transformToSuperEditorial(interstitialDto)
                }
                interstitialDto.contentType == Content2.ContentType2.EDITORIAL.t -> {
                    transformToEditorial(interstitialDto)
                }
                else -> {
                    Content2.UnknownContent
                }
            }
        }
    }
}
