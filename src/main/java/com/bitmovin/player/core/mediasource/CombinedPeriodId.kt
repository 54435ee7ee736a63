/*
 * Pairs a source uid with a playlist uid in one value, so equality and hashing cover both; create
 * wraps raw uids.
 */
package com.bitmovin.player.core.mediasource

internal data class CombinedPeriodId(
    val source: MediaUid.Source,
    val playlist: MediaUid.Playlist,
) {
    companion object {
        fun create(playlistUid: Any, sourceUid: Any): CombinedPeriodId {
            return CombinedPeriodId(
                MediaUid.Source(sourceUid),
                MediaUid.Playlist(playlistUid),
            )
        }
    }
}
