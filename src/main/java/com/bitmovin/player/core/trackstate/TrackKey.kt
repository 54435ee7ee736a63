package com.bitmovin.player.core.trackstate

import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * The key of one downloaded track (a stream, the progressive file, the thumbnail file or a DRM
 * licence) in an offline content's track-state file ([KeySystemSelector]).
 */
internal interface TrackKey {
    val keySystemType: KeySystemType

    fun write(output: DataOutputStream)

    /** One kind of track key: [id] names the kind in the file, [read] reads a key written by [write]. */
    interface KeySystemType {
        val id: String

        fun read(input: DataInputStream): TrackKey
    }
}
