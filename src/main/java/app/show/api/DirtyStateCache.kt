package app.show.api

import app.model.PosterRecommendation

interface DirtyStateCache {
    suspend fun get(): PosterRecommendation

    /**
     * Unlike get, this is a plain call, so it can be made outside a coroutine.
     */
    fun setIsDirty()
}
