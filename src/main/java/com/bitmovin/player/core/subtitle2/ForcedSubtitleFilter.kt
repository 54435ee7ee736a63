/*
 * Reports whether a subtitle track is forced but carries a language other than the given one; a
 * null or non-forced track yields false.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

internal object ForcedSubtitleFilter {

    fun isForcedInOtherLanguage(
        subtitleTrack: SubtitleTrack?,
        language: String?,
    ): Boolean = isForcedTrackInOtherLanguage(subtitleTrack, language)

    private fun isForcedTrackInOtherLanguage(
        subtitleTrack: SubtitleTrack?,
        language: String?,
    ): Boolean = subtitleTrack?.isForced == true && subtitleTrack.language != language
}
