/*
 * Sums the byte size of a single file or of a whole directory tree by walking it recursively.
 */
package com.bitmovin.player.core.offline6

import java.io.File

internal object DirectorySizeCalculator {
    fun getSize(file: File): Long {
        return computeSize(file)
    }

    private fun computeSize(file: File): Long {
        if (!file.exists()) {
            return 0
        }

        if (!file.isDirectory) {
            return file.length()
        }

        var length = file.length()
        // A null listing adds nothing, so an unreadable directory counts only its own length.
        val list = file.listFiles()
        list?.forEach {
            length += computeSize(it)
        }

        return length
    }
}
