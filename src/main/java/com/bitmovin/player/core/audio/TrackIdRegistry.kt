/*
 * Maps track groups to string ids and back, handing out "0", "1" and so on in first-lookup order.
 * Entries are never removed, so an id is never reused.
 */
package com.bitmovin.player.core.audio

import androidx.media3.common.TrackGroup

// Assigns sequential ids to track groups on their first lookup
internal class TrackIdRegistry : TrackGroupLookup {

    private var counter = 0
    private val idFactory = { (counter++).toString() }
    private val idsByGroup = mutableMapOf<TrackGroup, String>()

    override fun getTrackId(trackGroup: TrackGroup): String {
        return idsByGroup.getOrPut(trackGroup) { idFactory() }
    }

    override fun getTrackGroup(trackId: String): TrackGroup? {
        // The reverse lookup scans all entries and returns null for an unknown id.
        return idsByGroup.entries.find { (_, id) -> id == trackId }?.key
    }
}
