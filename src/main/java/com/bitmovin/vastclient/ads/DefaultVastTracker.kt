/*
 * Sends tracking pixels by expanding macros in the URL for the tracking-pixel context, then
 * fetching the expanded URL.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.VastTracker
import com.bitmovin.vastclient.internal.macros.Macro
import com.bitmovin.vastclient.internal.macros.MacroContext
import com.bitmovin.vastclient.macro.MacroEngine
import com.bitmovin.vastclient.network.DataSourceFactory
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class DefaultVastTracker(
    private val dataSourceFactory: DataSourceFactory,
    private val macroEngine: MacroEngine,
) : VastTracker {
    override suspend fun trackEvent(
        url: String,
        values: Set<Macro>,
    ) {
        // coroutineScope waits for the launched child, so trackEvent returns only after the fetch
        // finishes, and an exception from the child is rethrown to the caller.
        coroutineScope {
            launch {
                val resolvedUrl = macroEngine.expand(url, MacroContext.TrackingPixel, values)
                dataSourceFactory.createFetcher(resolvedUrl).fetch()
            }
        }
    }
}
