package app.playback.api

import app.model.AppConfig

/**
 * Kotlin form of WebContentLoader.java (whose Continuation method Kotlin implementers cannot
 * override as suspend).
 */
interface WebContentLoader {

    /**
     * Suspends; the request picks the page's URL out of the config.
     */
    suspend fun getWebContent(request: (AppConfig) -> String): String
}
