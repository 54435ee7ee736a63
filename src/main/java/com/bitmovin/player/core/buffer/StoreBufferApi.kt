/*
 * Buffer API backed by the player store. getLevel always reports a zero level and target for the
 * requested type and media. setTargetLevel dispatches forward or backward target actions to the
 * store only while the store's connection state is neither connected nor connecting.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.PlayerAction
import com.bitmovin.player.core.store.PlayerStore2
import com.bitmovin.player.core.store.connectionState
import com.bitmovin.player.core.store.getState

internal class StoreBufferApi(
    private val store: PlayerStore2,
) : BufferApi {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return BufferLevel(
            level = 0.0,
            targetLevel = 0.0,
            media = media,
            type = type,
        )
    }

    override fun setTargetLevel(type: BufferType, targetLevel: Double) {
        // When connected or connecting, the requested target is dropped without any dispatch or
        // error.
        if (isSourceActive) {
            return
        }

        when (type) {
            BufferType.ForwardDuration -> {
                store.dispatch(PlayerAction.ForwardBufferLevel(targetLevel))
            }
            BufferType.BackwardDuration -> {
                store.dispatch(PlayerAction.BackwardBufferLevel(targetLevel))
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Read from the store state on every call, so the check follows the latest connection state.
     */
    private val isSourceActive: Boolean
        get() = store.getState().connectionState.value.isConnectedOrConnecting
}
