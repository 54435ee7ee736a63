/*
 * Turns VAST results into ad bundles: each success becomes a bundle of its ad and wrappers, and
 * each failure is replaced by the buffet's next ad. A failure is dropped when the buffet has none
 * left.
 */
package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.AdBuffet
import com.bitmovin.vastclient.internal.AdBundle

// Failed results are replaced by the next ad from the buffet
internal suspend fun collectAll(results: List<VastResult>, buffet: AdBuffet): List<AdBundle> =
    results
        .mapNotNull { result ->
            when (result) {
                is VastResult.Success -> {
                    result.toBundle()
                }

                is VastResult.Failure -> {
                    buffet.next()
                }
            }
        }

/**
 * Given bundles pass through unchanged; only an empty list falls back to a single buffet ad, or to
 * an empty list if the buffet has none.
 */
internal suspend fun collectFirst(bundles: List<AdBundle>, buffet: AdBuffet): List<AdBundle> =
    bundles.takeIf { it.isNotEmpty() } ?: buffet.next()?.let { listOf(it) } ?: emptyList()

internal fun VastResult.Success.toBundle(): AdBundle {
    return AdBundle(ad, wrappers)
}
