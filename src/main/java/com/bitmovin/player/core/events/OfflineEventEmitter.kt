/*
 * Implements OfflineEmitter, which takes only OfflineEvent values, passing each straight to the
 * inherited dispatchEvent.
 */
package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.OfflineEvent

internal open class OfflineEventEmitter(mainHandler: Handler) : EventDispatcher(mainHandler), OfflineEmitter {

    override fun emit(event: OfflineEvent) {
        dispatchEvent(event)
    }
}
