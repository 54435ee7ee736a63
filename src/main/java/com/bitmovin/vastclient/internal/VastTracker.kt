/*
 * Declares a suspending tracking call that takes a URL and an optional set of macros.
 */
package com.bitmovin.vastclient.internal

import com.bitmovin.vastclient.internal.macros.Macro

@InternalPlayerApi
interface VastTracker {
    suspend fun trackEvent(url: String, macros: Set<Macro> = emptySet())
}
