package com.bitmovin.player.core.mediasource

import android.util.Pair

/**
 * Source(x) and Playlist(x) are never equal, so the two kinds stay apart.
 */
internal sealed class MediaUid {
    data class Source(val uid: Any) : MediaUid()
    data class Playlist(val uid: Any) : MediaUid()

    companion object {
        // A Pair uid identifies a playlist entry, any other uid a single source.
        fun create(uid: Any): MediaUid =
            when (uid) {
                is Pair<*, *> -> Playlist(uid)
                else -> Source(uid)
            }
    }
}
