/*
 * Serves page text for a URL chosen from the config, caching each download in memory so a repeated
 * URL skips the network. The config Single supplies the URL through the caller's function. On a
 * miss, the body is fetched, trimmed and stored.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.tv.WebContentRepository

import io.reactivex.Single

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class WebContentRepositoryImpl(override val di: DI) : WebContentRepository, DIAware {
    private val configRepo: ConfigRepository by instance()
    /**
     * Obtained once at construction, so every call subscribes to this same Single.
     */
    private val getConfig = configRepo.getConfig()

    private val cnService: CnService by instance()

    // Downloaded page content, keyed by URL
    private val webContentCaches = mutableMapOf<String, String>()

    override fun getWebContent(urlGetter: (Config) -> String?): Single<String> {
        return getConfig.flatMap { config ->
            val url = urlGetter(config).orEmpty()

            val cached = webContentCaches[url]

            if (cached == null) {
                cnService.getHtmlContent(url).map {
                    // Only leading newlines are removed: "\n\n<html>" becomes "<html>", while
                    // leading spaces and trailing newlines stay.
                    val processed = it.string().trimStart('\n')
                    webContentCaches[url] = processed
                    processed
                }
            } else {
                Single.fromCallable { cached }
            }
        }
    }
}
