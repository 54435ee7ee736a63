package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

/** The media router as the cast dialog uses it (implemented by MediaRouterWrapper). */
internal interface MediaRouterApi {
    fun getSelectedRoute(): MediaRouter.RouteInfo

    fun removeCallback(callback: MediaRouter.Callback)

    fun addCallback(selector: MediaRouteSelector, callback: MediaRouter.Callback)
}
