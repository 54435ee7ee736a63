package com.bitmovin.player.core.store

/** The content's playback state under the name the store's own files give it. */
typealias PlaybackState = com.bitmovin.player.core.playback.PlaybackState2
