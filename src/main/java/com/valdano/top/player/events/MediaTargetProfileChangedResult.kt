/*
 * Carries the id of the profile the player now targets; a missing or non-String "profileId" entry
 * gives an empty id.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult

data class MediaTargetProfileChangedResult(
    val profileId: String
) : BaseEventResult<PlayerEventType>() {
    companion object {
        fun fromMap(data: Map<*, *>): MediaTargetProfileChangedResult = MediaTargetProfileChangedResult(
            profileId = (data["profileId"] as? String) ?: ""
        )
    }
}
