package app.show.api

import app.model.SelectableItem
import app.model.Show

/**
 * Kotlin form of ShowHeaderRepository.java (whose Continuation methods Kotlin implementers cannot
 * override as suspend).
 */
interface ShowHeaderRepository {
    fun clearShowHeaderFeed()

    suspend fun getSelectedShowNameAndCategory(): Pair<String, Show.ShowCategory>

    suspend fun getShowHeaderFeed(): List<SelectableItem>

    /**
     * Suspends and yields a SelectableItem list, the same shape getShowHeaderFeed returns.
     */
    suspend fun selectShowHead(showId: String?): List<SelectableItem>
}
