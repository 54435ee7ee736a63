/*
 * Names the places where a macro may be substituted.
 */
package com.bitmovin.vastclient.internal.macros

import com.bitmovin.vastclient.internal.InternalPlayerApi

@InternalPlayerApi
enum class MacroContext {
    TrackingPixel, VastRequestUrl
}
