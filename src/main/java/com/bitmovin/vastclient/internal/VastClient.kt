/*
 * Declares the client that fetches and parses a document from a URL within a time limit, returning
 * either a response or an error. It also exposes a tracker for event requests. The companion
 * factory wires the parts together: one HTTP fetcher factory and one macro expander are shared by
 * the loading parser and the tracker. The wrapper resolver is built on top of that same loading
 * parser.
 */
package com.bitmovin.vastclient.internal

import com.bitmovin.vastclient.ads.DefaultVastTracker
import com.bitmovin.vastclient.ads.VastClientImpl
import com.bitmovin.vastclient.ads.VastLoadingParserImpl
import com.bitmovin.vastclient.ads.WrapperResolver
import com.bitmovin.vastclient.ads.XmlVastParser
import com.bitmovin.vastclient.internal.deficiency.Error
import com.bitmovin.vastclient.internal.macros.VastMacroProvider
import com.bitmovin.vastclient.internal.util.Result
import com.bitmovin.vastclient.macro.MacroExpander
import com.bitmovin.vastclient.macro.DefaultUrlEncoder
import com.bitmovin.vastclient.network.HttpFetcherFactory
import kotlin.time.Duration

@InternalPlayerApi
interface VastClient {
    /**
     * When the caller passes no timeout, the limit is the eight-second DEFAULT_TIMEOUT.
     */
    suspend fun fetchAndParse(
        url: String,
        timeout: Duration = DEFAULT_TIMEOUT
    ): Result<VastResponse, Error>

    val vastTracker: VastTracker

    companion object {
        /**
         * Creates a fresh set of collaborators on each call, and the supplied macro provider is
         * the only object passed in from outside.
         */
        fun create(vastMacroProvider: VastMacroProvider): VastClient {
            val xmlVastParser = XmlVastParser()
            val fetcherFactory = HttpFetcherFactory()
            val macroExpander = MacroExpander(
                urlEncoder = DefaultUrlEncoder(),
                dynamicMacroProvider = vastMacroProvider
            )
            val vastLoadingParser = VastLoadingParserImpl(fetcherFactory, xmlVastParser, macroExpander)
            // The tracker gets the same fetcher factory and macro expander as the loading parser,
            // so loading and tracking draw macro values from one provider.
            val vastTracker = DefaultVastTracker(fetcherFactory, macroExpander)
            val wrapperResolver = WrapperResolver(vastLoadingParser)
            return VastClientImpl(
                vastLoadingParser = vastLoadingParser,
                vastWrapperResolver = wrapperResolver,
                vastTracker = vastTracker
            )
        }
    }
}
