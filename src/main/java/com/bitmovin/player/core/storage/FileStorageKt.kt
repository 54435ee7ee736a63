/*
 * Creates a FileSource for the given file by calling its constructor.
 */
package com.bitmovin.player.core.storage

import java.io.File

internal fun fromFile(file: File): FileSource {
    return FileSource(file)
}
