/*
 * Decides whether a buffer level is computed locally or replaced by a placeholder, based on the
 * source store's connection state, which is read again on every call.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.state2.isConnectedOrConnecting
import com.bitmovin.player.core.store.SourceStore

internal class GuardedBufferLevelProvider(
    private val store: SourceStore,
    private val localBufferLevelProvider: LocalBufferLevelProvider,
) : BufferLevelProvider {

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // A connected or connecting state yields a level and target of -1.0; any other state asks
        // the local provider.
        return when (isSourceActive) {
            true -> BufferLevel(
                level = -1.0,
                target = -1.0,
                media = media,
                type = type,
            )
            else -> localBufferLevelProvider.getLevel(type, media)
        }
    }

    private val isSourceActive: Boolean
        get() = store.connection().connectionState().value.isConnectedOrConnecting
}
