/*
 * Turns cast session lifecycle callbacks into connection state changes in the player store and
 * into public or private cast events. Starting moves the state to Connecting and announces the
 * device, and a completed start marks it Connected. Ending moves it to Disconnecting and then
 * Disconnected, and a failed start also drops back to Disconnected. Non-success codes are reported
 * through reportCastError before the state change. A failed resume reports only the error and
 * leaves the state as it was.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.bitmovin.player.core.events.CastEventEmitter
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.PlayerAction
import com.bitmovin.player.core.store.PlayerStore
import com.bitmovin.player.event.PrivateCastEvent
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession

internal class CastSessionEventHandler(
    private val store: PlayerStore,
    private val eventEmitter: EventEmitter,
    private val castEventEmitter: CastEventEmitter,
) : CastSessionAdapter() {
    override fun onStarting(castSession: CastSession) {

        store.dispatch(PlayerAction.ConnectionStateAction(ConnectionState.Connecting))
            // The current time is fixed at 0.0, and the device name is null when the session has
            // no cast device.
            eventEmitter.emit(PlayerEvent.CastWaitingForDevice(
                CastPayload(
                    currentTime = 0.0,
                    deviceName = castSession.castDevice?.friendlyName)))
    }

    /**
     * A failed start reports an error and returns the connection state to Disconnected.
     */
    override fun onStartFailed(castSession: CastSession, errorCode: Int) {
        // A SUCCESS code skips the error report but the state still returns to Disconnected.
        if (errorCode != CastStatusCodes.SUCCESS) {
            eventEmitter.reportCastError(errorCode)
        }
        store.dispatch(PlayerAction.ConnectionStateAction(ConnectionState.Disconnected))
    }

    override fun handleSessionStarted(castSession: CastSession, sessionId: String) {
        store.dispatch(PlayerAction.ConnectionStateAction(ConnectionState.Connected))
        eventEmitter.emit(PlayerEvent.CastStarted(castSession.castDevice?.friendlyName))
    }

    override fun onEnding(castSession: CastSession) {
        store.dispatch(PlayerAction.ConnectionStateAction(ConnectionState.Disconnecting))
            // Only a private event is sent at this point; the public CastStopped event follows in
            // onEnded.
            castEventEmitter.emitPrivateEvent(PrivateCastEvent.CastStopping)
    }

    override fun onEnded(castSession: CastSession, error: Int) {
        val action = PlayerAction.ConnectionStateAction(ConnectionState.Disconnected)
        // The error is reported before the Disconnected dispatch and the CastStopped event, so
        // listeners see it first.
        if (error != CastStatusCodes.SUCCESS) {
            eventEmitter.reportCastError(error)
        }

        store.dispatch(action)
        eventEmitter.emit(PlayerEvent.CastStopped())
    }

    /**
     * No state is dispatched here, so the connection state stays whatever it was before the resume
     * attempt.
     */
    override fun onResumeFailed(castSession: CastSession, error: Int) {
        if (error != CastStatusCodes.SUCCESS) {
            eventEmitter.reportCastError(error)
        }
    }
}
