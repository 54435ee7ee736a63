package com.bitmovin.player.core.trackstate

import android.util.AtomicFile
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException

/**
 * The track states of one offline content, kept in [file]: a version, the number of states, then
 * for each state its key's kind, the key and the download state.
 */
internal class KeySystemSelector(val file: File) {
    private val atomicFile = AtomicFile(file)

    /** Reads the stored states; [keySystemTypes] are the kinds of key it may hold. No file: none. */
    @Throws(IOException::class)
    fun load(vararg keySystemTypes: TrackKey.KeySystemType): Array<TrackState> {
        if (!file.exists()) return emptyArray()
        DataInputStream(atomicFile.openRead()).use { input ->
            val version = input.readInt()
            if (version > VERSION) throw IOException("Unsupported track state file version: $version")
            return Array(input.readInt()) {
                val id = input.readUTF()
                val type = keySystemTypes.firstOrNull { it.id == id }
                    ?: throw IOException("No key system type for: $id")
                TrackState(type.read(input), input.readInt())
            }
        }
    }

    /** Replaces the stored states with [trackStates]. */
    @Throws(IOException::class)
    fun save(vararg trackStates: TrackState) {
        file.parentFile?.mkdirs()
        val stream = atomicFile.startWrite()
        try {
            val output = DataOutputStream(stream)
            output.writeInt(VERSION)
            output.writeInt(trackStates.size)
            for (trackState in trackStates) {
                output.writeUTF(trackState.trackKey.keySystemType.id)
                trackState.trackKey.write(output)
                output.writeInt(trackState.state)
            }
            output.flush()
            atomicFile.finishWrite(stream)
        } catch (e: IOException) {
            atomicFile.failWrite(stream)
            throw e
        }
    }

    private companion object {
        const val VERSION = 0
    }
}

internal object KeySystemFactory {
    /** Every kind of track key a track-state file holds (DownloaderFactory2's list plus the MP4 and WebVTT keys). */
    @JvmField
    val handlers: Array<TrackKey.KeySystemType> = arrayOf(
        DashStreamKey,
        HlsStreamKey,
        SmoothStreamKey,
        ClearKeySystemType,
        PlayReadySystemType,
        Mp4TrackKey,
        WebVttTrackKey,
    )

    @JvmStatic
    fun create(file: File) = KeySystemSelector(file)
}
