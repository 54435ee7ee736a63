/*
 * Wraps a media3 StreamKey for each adaptive download kind and writes it as three ints: period,
 * group, then stream. KeySystemSelector writes the kind's id before the key, then picks the
 * companion by that id when loading. Each companion reads the three ints back into its own class,
 * so write and read must keep the same order.
 */
package com.bitmovin.player.core.streamkey

import androidx.media3.common.StreamKey
import com.bitmovin.player.core.trackstate.TrackKey
import java.io.DataInputStream
import java.io.DataOutputStream

/** A downloaded stream of an adaptive (DASH, HLS, Smooth) source: its media3 [streamKey]. */
internal abstract class StreamTrackKey(val streamKey: StreamKey) : TrackKey {
    override fun write(output: DataOutputStream) {
        output.writeInt(streamKey.periodIndex)
        output.writeInt(streamKey.groupIndex)
        output.writeInt(streamKey.streamIndex)
    }

    /**
     * Equality and the hash both include the kind, so a DASH key and an HLS key with the same
     * indices are not equal.
     */
    override fun equals(other: Any?) =
        other is StreamTrackKey && other.keySystemType == keySystemType && other.streamKey == streamKey

    override fun hashCode() = 31 * keySystemType.hashCode() + streamKey.hashCode()

    override fun toString() = "${keySystemType.id}:$streamKey"
}

internal class DashStreamKey(periodIndex: Int, groupIndex: Int, streamIndex: Int) :
    StreamTrackKey(StreamKey(periodIndex, groupIndex, streamIndex)) {
    override val keySystemType get() = Companion

    companion object : TrackKey.KeySystemType {
        override val id = "dash"

        override fun read(input: DataInputStream) = DashStreamKey(input.readInt(), input.readInt(), input.readInt())
    }
}

/** HLS keys have no period (always 0). */
internal class HlsStreamKey(groupIndex: Int, streamIndex: Int) : StreamTrackKey(StreamKey(groupIndex, streamIndex)) {
    override val keySystemType get() = Companion

    companion object : TrackKey.KeySystemType {
        override val id = "hls"

        /**
         * The first int read is the period slot that write still emits. It is discarded, and the
         * next two ints become the group and stream.
         */
        override fun read(input: DataInputStream) =
            HlsStreamKey(input.readInt().let { input.readInt() }, input.readInt())
    }
}

/** Smooth Streaming keys have no period (always 0). */
internal class SmoothStreamKey(groupIndex: Int, streamIndex: Int) : StreamTrackKey(StreamKey(groupIndex, streamIndex)) {
    override val keySystemType get() = Companion

    companion object : TrackKey.KeySystemType {
        override val id = "ss"

        override fun read(input: DataInputStream) =
            SmoothStreamKey(input.readInt().let { input.readInt() }, input.readInt())
    }
}
