/*
 * Extends the composite loader so buffer positions can be read per track type and buffer
 * re-evaluation can be switched off. Construction indexes each loader under every track type it
 * reports. Per-type queries then combine only those loaders and fall back to the composite-wide
 * value for types no loader carries.
 */
package com.bitmovin.player.core.mediasource

import android.util.SparseArray
import androidx.media3.common.C
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.source.CompositeSequenceableLoader
import androidx.media3.exoplayer.source.SequenceableLoader
import androidx.media3.exoplayer.source.chunk.ChunkSampleStream

/**
 * A sequenceable loader composed from other loaders.
 */
internal class TrackAwareCompositeLoader(
    loaders: List<SequenceableLoader>,
    loaderTrackTypes: List<List<Int>>
) : CompositeSequenceableLoader(loaders, loaderTrackTypes) {

    constructor(
        vararg loaders: SequenceableLoader
    ) : this(
        loaders.toList(),
        loaders.map {
            // Only chunk and HLS wrappers expose a primary track type; any other loader is tagged
            // unknown, so audio and video queries never find it.
            when (it) {
                is ChunkSampleStream<*> -> listOf(it.primaryTrackType)
                is HlsSampleStreamWrapper -> listOf(it.primaryTrackType)
                else -> listOf(C.TRACK_TYPE_UNKNOWN)
            }
        }.toList()
    )

    /**
     * Declared before the init block so it exists when indexing runs, since Kotlin initializes in
     * declaration order.
     */
    private val loadersByTrackType = SparseArray<MutableList<SequenceableLoaderWithTrackTypes>>()

    private var rebufferingAllowed: Boolean = true

    init {
        indexLoadersByTrackType()
    }

    private fun indexLoadersByTrackType() {
        // A loader with track types [AUDIO, VIDEO] is added to both lists, so it counts in either
        // query.
        loadersWithTrackTypes.forEach { loaderWithTrackTypes ->
            loaderWithTrackTypes.trackTypes.forEach { trackType ->
                (loadersByTrackType.get(trackType) ?: mutableListOf())
                    .apply {
                        add(loaderWithTrackTypes)
                        loadersByTrackType.put(trackType, this)
                    }
            }
        }
    }

    fun setRebufferingAllowed(enabled: Boolean) {
        rebufferingAllowed = enabled
    }

    fun getAudioBufferedPositionUs(): Long {
        return getBufferedPositionUsForTrackType(C.TRACK_TYPE_AUDIO)
    }

    fun getVideoBufferedPositionUs(): Long {
        return getBufferedPositionUsForTrackType(C.TRACK_TYPE_VIDEO)
    }

    fun getVideoBufferStartPositionUs(): Long {
        return getBufferStartPositionUsForTrackType(C.TRACK_TYPE_VIDEO)
    }

    override fun reevaluateBuffer(positionUs: Long) {
        // When disabled, loaders are never asked to re-evaluate their buffer, so already buffered
        // media is not discarded through this path.
        if (!rebufferingAllowed) {
            return
        }
        super.reevaluateBuffer(positionUs)
    }

    fun getAudioBufferStartPositionUs(): Long {
        return getBufferStartPositionUsForTrackType(C.TRACK_TYPE_AUDIO)
    }

    fun getBufferedPositionUsForTrackType(trackType: @C.TrackType Int): Long {
        return loadersByTrackType
            .get(trackType)
            ?.let { minPositionUs(it, Long.MAX_VALUE) }
            ?: bufferedPositionUs
    }

    fun getBufferStartPositionUsForTrackType(trackType: @C.TrackType Int): Long {
        return loadersByTrackType
            .get(trackType)
            ?.let { maxPositionUs(it, Long.MIN_VALUE) }
            ?: bufferStartPositionUs
    }
}
