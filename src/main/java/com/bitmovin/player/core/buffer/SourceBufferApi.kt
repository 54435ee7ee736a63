/*
 * Splits buffer control between two places: getLevel asks the active source from the source
 * provider for its level, while setTargetLevel is forwarded unchanged to the injected limited
 * buffer API.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.control.SourceProvider

internal class SourceBufferApi(
    private val sourceProvider: SourceProvider,
    private val limitedBufferApi: BufferApi,
) : BufferApi {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return sourceProvider.requireActiveSource().getLevel(type, media)
    }

    override fun setTargetLevel(type: BufferType, targetLevel: Double) {
        limitedBufferApi.setTargetLevel(type, targetLevel)
    }
}
