package com.bitmovin.vastclient.ads

/** Hands out resolved ads one at a time (AdQueue); null when none is left. */
interface AdSource2 {
    suspend fun next(): VastResult?
}
