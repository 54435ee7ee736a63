package com.bitmovin.player.core.playback

import androidx.media3.common.Player
import androidx.media3.common.text.CueGroup

/**
 * The ExoPlayer listener of the subtitle cue manager: told each cue group the text renderer
 * outputs (written from SubtitleCueManager, its one implementer, which adds it to the
 * ExoPlayerWrapper as a Player.Listener).
 */
internal interface CueListener : Player.Listener {
    override fun onCues(cueGroup: CueGroup)
}
