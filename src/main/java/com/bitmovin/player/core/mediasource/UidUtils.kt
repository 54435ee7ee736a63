/*
 * Compares a MediaUid with the matching CombinedPeriodId field; null gives false.
 */
package com.bitmovin.player.core.mediasource

internal fun CombinedPeriodId.matches(uid: MediaUid?): Boolean = when (uid) {
    is MediaUid.Playlist -> playlist == uid
    is MediaUid.Source -> source == uid
    else -> false
}
