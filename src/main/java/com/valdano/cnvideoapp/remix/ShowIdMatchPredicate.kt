/*
 * Matches a ShowState only when its showId equals the id given at construction.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.domain.entities.ShowState

internal class ShowIdMatchPredicate(private val showId: String): (ShowState) -> Boolean {
    override fun invoke(it: ShowState): Boolean {
        return it.showId == showId
    }
}
