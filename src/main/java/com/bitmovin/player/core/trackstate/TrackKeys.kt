/*
 * Defines the concrete track keys and their kinds. None of them writes any bytes, and each kind's
 * read consumes nothing, so a key is rebuilt from its kind alone. DRM keys are equal when their
 * kinds are the same; all MP4 keys are equal to each other, as are all WebVTT keys.
 */
package com.bitmovin.player.core.trackstate

import java.io.DataInputStream
import java.io.DataOutputStream

/** The offline licence of one DRM system; its kind ([keySystemType]) is all it holds. */
internal class DrmTrackKey(override val keySystemType: TrackKey.KeySystemType) : TrackKey {
    override fun write(output: DataOutputStream) = Unit

    /**
     * A ClearKey key never equals a PlayReady key; two ClearKey keys are always equal.
     */
    override fun equals(other: Any?) = other is DrmTrackKey && other.keySystemType == keySystemType

    override fun hashCode() = keySystemType.hashCode()
}

internal object ClearKeySystemType : TrackKey.KeySystemType {
    override val id = "clearkey"

    override fun read(input: DataInputStream) = DrmTrackKey(this)
}

internal object PlayReadySystemType : TrackKey.KeySystemType {
    override val id = "playready"

    override fun read(input: DataInputStream) = DrmTrackKey(this)
}

/** The one file of a progressive (MP4) download. */
internal class Mp4TrackKey : TrackKey {
    override val keySystemType get() = Companion

    override fun write(output: DataOutputStream) = Unit

    override fun equals(other: Any?) = other is Mp4TrackKey

    /**
     * Hashing by class gives every instance the same hash, as the equals above requires.
     */
    override fun hashCode() = Mp4TrackKey::class.hashCode()

    companion object : TrackKey.KeySystemType {
        override val id = "mp4"

        override fun read(input: DataInputStream) = Mp4TrackKey()
    }
}

/** The WebVTT file of a download (its thumbnail track). */
internal class WebVttTrackKey : TrackKey {
    override val keySystemType get() = Companion

    override fun write(output: DataOutputStream) = Unit

    override fun equals(other: Any?) = other is WebVttTrackKey

    override fun hashCode() = WebVttTrackKey::class.hashCode()

    companion object : TrackKey.KeySystemType {
        override val id = "webvtt"

        override fun read(input: DataInputStream) = WebVttTrackKey()
    }
}
