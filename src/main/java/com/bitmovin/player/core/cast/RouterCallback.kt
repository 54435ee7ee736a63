/*
 * Listens to MediaRouter route and provider events for a CastDialogController without keeping it
 * alive, since it holds the controller only through a weak reference. Each of the six overridden
 * events checks that reference. Once the controller has been garbage-collected, the callback
 * unregisters itself from the router. While the controller lives, the events are ignored.
 */
package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouter
import java.lang.ref.WeakReference

internal class RouterCallback(handler: CastDialogController) : MediaRouter.Callback() {
    private val handlerRef = WeakReference(handler)

    override fun onRouteAdded(router: MediaRouter, info: MediaRouter.RouteInfo) {
        removeIfCleared(router)
    }

    override fun onRouteChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
        removeIfCleared(router)
    }

    override fun onRouteRemoved(router: MediaRouter, info: MediaRouter.RouteInfo) {
        removeIfCleared(router)
    }

    override fun onProviderAdded(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        removeIfCleared(router)
    }

    override fun onProviderChanged(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        removeIfCleared(router)
    }

    override fun onProviderRemoved(router: MediaRouter, provider: MediaRouter.ProviderInfo) {
        removeIfCleared(router)
    }

    private fun removeIfCleared(router: MediaRouter) {
        if (handlerRef.get() != null) {
            return
        }
        router.removeCallback(this)
    }
}
