/*
 * Identifies one track by its group and its index within that group, compared by value.
 */
package com.bitmovin.player.core.abr

import androidx.media3.common.TrackGroup

internal data class TrackIdentifier(
    val trackGroup: TrackGroup,
    val trackIndex: Int
)
