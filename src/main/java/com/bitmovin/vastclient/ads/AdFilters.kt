package com.bitmovin.vastclient.ads

import com.bitmovin.vastclient.internal.model.Ad

// Without multiple ads allowed, only the first stand-alone ad (no sequence) is kept
internal fun List<Ad>.selectAds(allowMultipleAds: Boolean): List<Ad> {
    return if (!allowMultipleAds) {
        // Empty when the list is empty or every ad has a sequence.
        listOfNotNull(firstOrNull { it.sequence == null })
    } else {
        this
    }
}

internal fun VastWrapperResolver.createAdSource(ads: List<Ad>): AdQueue {
    return AdQueue(ads, resolver = this)
}
