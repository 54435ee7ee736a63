/*
 * Builds the ContentItem shown for an interstitial DTO, choosing the subtype by matching
 * contentType against the t values of ContentType2. Editorial and super-editorial entries share
 * one field layout. They differ only in the super-editorial flag and in how doShowAddToMix is set.
 * Reminders, jokes and favorites each get their own model. Missing strings become empty strings,
 * and missing or blank colors fall back to fixed hex defaults through parseColor. A content type
 * that matches no case yields ContentItem.Unknown rather than failing.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import android.graphics.Color
import app.model.ContentItem
import app.model.Video
import com.valdano.cnvideoapp.data.service.entity.InterstitialDto

class InterstitialMapper {
    companion object {
        /**
         * useJoke matters only for the joke-favorite type, where it forces the joke branch; every
         * other content type ignores it.
         */
        fun transform(interstitialDto: InterstitialDto, useJoke: Boolean): ContentItem {
            return when (interstitialDto.contentType) {
                ContentItem.ContentType2.SUPER_EDITORIAL.t -> transformToSuperEditorial(interstitialDto)
                ContentItem.ContentType2.EDITORIAL.t -> transformToEditorial(interstitialDto)
                ContentItem.ContentType2.REMINDER.t -> transformToReminder(interstitialDto)
                ContentItem.ContentType2.JOKE_FAVORITE.t -> transformToJokeFavorite(
                    interstitialDto, useJoke
                )

                else -> ContentItem.Unknown
            }
        }

        /**
         * Unlike the plain editorial, doShowAddToMix follows the DTO and defaults to true only
         * when showAddToMix is absent. The embedded video is mapped for the MIX player context.
         */
        private fun transformToSuperEditorial(interstitialDto: InterstitialDto): ContentItem {
            return ContentItem.Editorial(
                interstitialDto.contentId,
                interstitialDto.seriestitleId,
                interstitialDto.img1Url ?: "",
                interstitialDto.img2Url ?: "",
                interstitialDto.logoUrl ?: "",
                parseColor(interstitialDto.buttomColor, "#000000"),
                parseColor(interstitialDto.buttomColorDown, "#EC008C"),
                VideoDataMapper.transform(
                    interstitialDto.video,
                    false,
                    Video.PlayerContext.MIX
                ),
                doShowAddToMix = interstitialDto.showAddToMix ?: true,
                isSuperEditorial = true
            )
        }

        private fun transformToEditorial(interstitialDto: InterstitialDto): ContentItem {
            return ContentItem.Editorial(
                interstitialDto.contentId,
                interstitialDto.seriestitleId,
                interstitialDto.img1Url ?: "",
                interstitialDto.img2Url ?: "",
                interstitialDto.logoUrl ?: "",
                parseColor(interstitialDto.buttomColor, "#000000"),
                parseColor(interstitialDto.buttomColorDown, "#EC008C"),
                VideoDataMapper.transform(
                    interstitialDto.video,
                    false,
                    Video.PlayerContext.MIX
                ),
                isSuperEditorial = false,
                doShowAddToMix = true
            )
        }

        private fun transformToReminder(interstitialDto: InterstitialDto): ContentItem {
            return ContentItem.Reminder(
                interstitialDto.contentId,
                interstitialDto.seriestitleId,
                interstitialDto.reminderText ?: "",
                interstitialDto.imgUrl ?: "",
                interstitialDto.logoUrl ?: "",
                parseColor(interstitialDto.reminderTextColor, "#FFFFFF"),
                parseColor(interstitialDto.buttomColor, "#000000"),
                parseColor(interstitialDto.buttomColorDown, "#EC008C")
            )
        }

        /**
         * Converts favorite show entries one to one. A null remixCharacterHeadUrl becomes an empty
         * string, and the other fields are passed as given.
         */
        private fun transform(shows: List<InterstitialDto.InterstitialShowDto>): List<ContentItem.InterstitialShow> {
            return shows.map {
                ContentItem.InterstitialShow(
                    it.seriesTitleId,
                    it.title,
                    it.characterHeadUrl,
                    it.remixCharacterHeadUrl ?: "",
                    it.episodeCount.toInt()
                )
            }
        }

        private fun transformToJokeFavorite(
            interstitialDto: InterstitialDto,
            useJoke: Boolean
        ): ContentItem {
            // Favorites need at least three shows; otherwise the joke is shown
            val showItems = (interstitialDto.showList?.size ?: 0) >= 3 && !useJoke
            // useJoke overrides the show-count check. For example, five shows with useJoke true
            // still give a Joke. A null showList counts as zero shows and also gives a Joke.
            return when (showItems) {
                false -> ContentItem.Joke(
                    interstitialDto.contentId,
                    interstitialDto.jokeQuestion ?: "",
                    interstitialDto.jokeAnswer ?: "",
                    interstitialDto.imgUrl ?: "",
                    parseColor(interstitialDto.bgColor, "#FFFFFF")
                )
                true -> {
                    ContentItem.Favorite(
                        interstitialDto.contentId,
                        transform(interstitialDto.showList ?: emptyList())
                    )
                }
            }
        }

        /**
         * Null and blank both select the default; for example, null or "  " for the button color
         * gives #000000. A non-blank but malformed value is passed on unchanged, so
         * Color.parseColor throws IllegalArgumentException.
         */
        private fun parseColor(color: String?, default: String): Int {
            return Color.parseColor(if (color.isNullOrBlank()) default else color)
        }
    }
}
