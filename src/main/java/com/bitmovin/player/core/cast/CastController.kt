/*
 * Answers cast-state queries by reading the BitmovinCastManager singleton, and opens the cast
 * dialog on the main thread both to start and to stop casting. Only starting reports
 * PlayerEvent.CastStart, and only when the dialog actually appeared.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.events.EventEmitter

internal class CastController(
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter,
) : RemoteControlApiHolder {

    override fun isCastAvailable(): Boolean {
        return BitmovinCastManager.getInstance().isCastAvailable
    }

    override fun isCasting(): Boolean {
        return BitmovinCastManager.getInstance().isConnected
    }

    override fun isConnecting(): Boolean {
        return BitmovinCastManager.getInstance().isConnecting
    }

    override fun castVideo() {
        // Posting means the call returns before the dialog is shown, so callers learn that casting
        // started only through the event.
        mainHandler.post {
            val dialogShown = BitmovinCastManager.getInstance().showDialog()
            if (dialogShown) {
                eventEmitter.emit(PlayerEvent.CastStart())
            }
        }
    }

    override fun castStop() {
        mainHandler.post {
            BitmovinCastManager.getInstance().showDialog()
        }
    }
}
