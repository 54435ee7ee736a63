package com.bitmovin.player.core.storage

import java.io.File
import java.io.IOException

/** The bytes of one file (an offline DRM licence): read gives null when there is no file. */
internal class FileSource(private val file: File) {
    @Throws(IOException::class)
    fun read(): ByteArray? = if (file.exists()) file.readBytes() else null

    @Throws(IOException::class)
    fun write(data: ByteArray) {
        file.parentFile?.mkdirs()
        file.writeBytes(data)
    }

    fun delete(): Boolean = file.delete()
}
