/*
 * Creates a BitmovinDownloadManager, passing the index, downloader factory and three files through
 * unchanged.
 */
package com.bitmovin.player.core.download

import android.content.Context
import androidx.media3.exoplayer.offline.DownloaderFactory
import androidx.media3.exoplayer.offline.WritableDownloadIndex
import java.io.File

internal abstract class DownloadManagerFactory {
    companion object {
        /**
         * stateFile becomes the download state file, ctnFile the completed task count file and
         * wctnFile the completed task weight file, by position in the constructor.
         */
        fun createDownloadManager(
            context: Context,
            index: WritableDownloadIndex,
            downloaderFactory: DownloaderFactory,
            stateFile: File,
            ctnFile: File,
            wctnFile: File
        ): BitmovinDownloadManager {
            return BitmovinDownloadManager(
                context,
                index,
                downloaderFactory,
                stateFile,
                ctnFile,
                wctnFile
            )
        }
    }
}
