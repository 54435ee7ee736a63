package com.bitmovin.player.core.playback

/** Why the playback is held although asked to play (PlaybackAction.SetPlaybackSuppressed). */
enum class PlaybackSuppressReason {
    TransientAudioFocusLoss,
    UnsuitableAudioRoute,
    Unknown,
}
