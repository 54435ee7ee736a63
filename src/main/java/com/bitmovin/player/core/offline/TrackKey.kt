package com.bitmovin.player.core.offline

/**
 * A download request's stream key that tells its track type (C.TRACK_TYPE_*). The media3 fork's stream keys did;
 * androidx.media3's StreamKey is final and carries no type, so no request key is one and DownloadStateMapper
 * weighs every stream download 5.
 */
internal interface TrackKey {
    val type: Int
}
