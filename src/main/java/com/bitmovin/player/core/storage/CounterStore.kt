package com.bitmovin.player.core.storage

import java.io.File
import java.io.IOException

/** One counter kept in a file; a missing or unreadable file counts 0. */
internal class CounterStore(private val file: File) {
    fun load(): Int = try {
        file.readText().trim().toInt()
    } catch (e: IOException) {
        0
    } catch (e: NumberFormatException) {
        0
    }

    @Throws(IOException::class)
    fun save(value: Int) {
        file.parentFile?.mkdirs()
        file.writeText(value.toString())
    }

    fun clear() {
        file.delete()
    }
}
