package com.bitmovin.player.core.playback

/**
 * Where the content's playback stands, as the store's playback state holds it
 * (store.playbackState.playback). The same role is named PlaybackState (core.store) and Playback;
 * those names point here. Allowed moves: store/PlaybackState.kt's isTransitionAllowed.
 */
enum class PlaybackState2 {
    Initial,
    Play,
    Playing,
    Paused,
    Finished,
    Stalled,
}

typealias Playback = PlaybackState2

/** True while the content is asked to play: Play, Playing and Stalled (play() emits Play only when leaving the others). */
internal val PlaybackState2.isActive: Boolean
    get() = this == PlaybackState2.Play || this == PlaybackState2.Playing || this == PlaybackState2.Stalled
