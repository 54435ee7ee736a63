/*
 * Drains an ad source until next() returns null.
 */
package com.bitmovin.vastclient.ads

internal suspend fun collectAds(source: AdSource2): List<VastResult> = buildList {
    while (true) {
        val ad = source.next() ?: break
        add(ad)
    }
}

internal fun VastResult.Failure.collectErrors(): List<String> =
    buildList {
        // Error strings come from the earlier wrappers first, then from this failure's own
        // wrapper.
        wrappers.plus(wrapper).forEach { wrapper ->
            wrapper.errors.forEach { add(it) }
        }
    }
