package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable

/**
 * Receives the subtitle cues as they start and end (SubtitleCueManager).
 */
internal interface CueEventSink : Disposable {
    fun cueEnter(cue: Cue)

    fun cueExit(cue: Cue)

    companion object {
        /** The entry of the subtitle list that turns subtitles off. */
        val DISABLED_SUBTITLES_TRACK = SubtitleTrack(id = "off", label = "off")

        /** Anchors of a cue that media3 left unplaced: its bottom at the default line, centred. */
        val DEFAULT_CUE_LINE_ANCHOR = Cue.AnchorType.End
        val DEFAULT_CUE_POSITION_ANCHOR = Cue.AnchorType.Middle
    }
}
