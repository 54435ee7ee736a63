/*
 * Reports one VAST error by calling trackError for every base URL, then every extra URL, in order.
 * Repeated URLs are not removed and are tracked each time.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.VastTracker
import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.internal.trackError

internal class ErrorTracker(
    private val vastTracker: VastTracker,
    private val baseErrorUrls: List<String>,
) {
    suspend fun trackErrors(
        error: VastError,
        extraUrls: List<String>,
    ) {
        (baseErrorUrls + extraUrls).forEach { vastTracker.trackError(it, error) }
    }
}
