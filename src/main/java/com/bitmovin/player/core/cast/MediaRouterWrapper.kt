/*
 * Passes selected-route lookup and callback registration unchanged to an AndroidX MediaRouter,
 * behind the MediaRouterApi interface that CastDialogController uses.
 */
package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter

internal class MediaRouterWrapper(
    private val mediaRouter: MediaRouter,
) : MediaRouterApi {

    override fun getSelectedRoute(): MediaRouter.RouteInfo {
        return mediaRouter.selectedRoute
    }

    override fun removeCallback(callback: MediaRouter.Callback) {
        mediaRouter.removeCallback(callback)
    }

    override fun addCallback(selector: MediaRouteSelector, callback: MediaRouter.Callback) {
        mediaRouter.addCallback(selector, callback)
    }
}
