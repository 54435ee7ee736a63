/*
 * Turns a user's show states into POST DTOs, one per state, and builds each record id by joining
 * userId and showId, e.g. "u1" and "42" give "u142". A null status is sent as NEUTRAL's code and a
 * null notify flag as false.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.ShowState
import com.valdano.cnvideoapp.data.service.entity.post.PostShowStatesDto

class ShowStatesMapper {
    fun transform(userId: String, p: List<ShowState>): List<PostShowStatesDto> {
        return p.map {
            PostShowStatesDto(
                userId + it.showId,
                (it.status ?: ShowState.ShowStatus.NEUTRAL).s,
                userId,
                it.showId,
                it.titleId,
                it.nofify ?: false
            )
        }
    }
}
