/*
 * Loads HTML content for the TV app through an injected service and keeps it in an in-memory
 * cache. Each call reads the config, lets the caller's callback turn it into a key, and returns
 * the cached text for that key. On a miss, it fetches the text, trims it and stores it.
 */
package com.valdano.cnvideoapp.data.repository.tv

import app.model.AppConfig
import app.playback.api.WebContentLoader
import app.show.api.ConfigStore as ConfigRepository
import app.service.ApiService as CnService
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class TvWebContentRepository(override val di: DI) : DIAware, WebContentLoader {
    private val configRepo: ConfigRepository by instance()
    private val cnService: CnService by instance()

    // Fetched HTML, keyed by the value the callback derives from the config
    private val webContentCache = mutableMapOf<String, String>()

    private suspend fun getConfig() = configRepo.getConfig()

    override suspend fun getWebContent(callback: (AppConfig) -> String): String {
        val config = getConfig()
        val key = callback(config)
        val webContent = webContentCache[key]
        if (webContent != null) {
            return webContent
        }
        // Leading whitespace is stripped before the text is cached, so cached and freshly fetched
        // results are identical.
        val content = cnService.getHtmlContent(key).string().trimStart()
        this.webContentCache[key] = content
        return content
    }
}
