/*
 * Passing the application context keeps any Activity context out of the router.
 */
package com.bitmovin.player.core.cast

import android.content.Context
import androidx.mediarouter.media.MediaRouter

internal fun createMediaRouterWrapper(context: Context): MediaRouterApi {
    val mediaRouter = MediaRouter.getInstance(context.applicationContext)

    return MediaRouterWrapper(mediaRouter)
}
