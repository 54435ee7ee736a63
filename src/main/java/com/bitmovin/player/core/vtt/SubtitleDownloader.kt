/*
 * Copies one remote file to a local file in 8 KiB chunks and reports progress after each chunk.
 * Once cancel is called from another thread, it stops at the next chunk.
 */
package com.bitmovin.player.core.vtt

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSourceInputStream
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.offline.Downloader
import java.io.File

/**
 * Downloads one WebVTT file (the thumbnail track of an offline content) from [uri] through
 * [dataSourceFactory] into [outVttFile] (written from CachingDownloaderFactory, its caller).
 */
internal class SubtitleDownloader(
    private val uri: Uri,
    private val outVttFile: File,
    private val dataSourceFactory: DataSource.Factory,
) : Downloader {
    /**
     * Volatile so that a cancel from another thread is seen by the copy loop.
     */
    @Volatile
    private var canceled = false

    override fun download(progressListener: Downloader.ProgressListener?) {
        outVttFile.parentFile?.mkdirs()
        val dataSource = dataSourceFactory.createDataSource()
        DataSourceInputStream(dataSource, DataSpec(uri)).use { input ->
            outVttFile.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var written = 0L
                while (!canceled) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    written += read
                    // The total size is not known here, so the length and percentage are passed as
                    // -1.
                    progressListener?.onProgress(-1, written, -1f)
                }
            }
        }
        // Skipped after a cancel. Otherwise the file's length is reported as both the downloaded
        // and the total size, at 100 percent.
        if (!canceled) progressListener?.onProgress(written(), written(), 100f)
    }

    private fun written() = outVttFile.length()

    override fun cancel() {
        canceled = true
    }

    override fun remove() {
        outVttFile.delete()
    }
}
