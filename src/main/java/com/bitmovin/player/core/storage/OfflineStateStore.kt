package com.bitmovin.player.core.storage

import java.io.File
import java.io.IOException

/** The download manager's state kept in a file; a missing or unreadable file reads as [ManagerState.Resumable]. */
internal class OfflineStateStore(private val file: File) {
    fun load(): ManagerState = try {
        ManagerState.valueOf(file.readText().trim())
    } catch (e: IOException) {
        ManagerState.Resumable
    } catch (e: IllegalArgumentException) {
        ManagerState.Resumable
    }

    @Throws(IOException::class)
    fun save(state: ManagerState) {
        file.parentFile?.mkdirs()
        file.writeText(state.name)
    }

    fun clear() {
        file.delete()
    }
}
