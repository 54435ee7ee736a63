package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig

/** Hears what an [OfflineContentManager] reports for its source. */
interface OfflineContentManagerListener {
    /** The options of the content are known (the answer to [OfflineContentManager.getOptions]). */
    fun onOptionsAvailable(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions)

    /** The content finished downloading (or deleting); [offlineContentOptions] are its options now. */
    fun onCompleted(sourceConfig: SourceConfig, offlineContentOptions: OfflineContentOptions)

    /** [progress] in percent. */
    fun onProgress(sourceConfig: SourceConfig, progress: Float)

    fun onSuspended(sourceConfig: SourceConfig)

    fun onResumed(sourceConfig: SourceConfig)

    fun onError(sourceConfig: SourceConfig, event: ErrorEvent)
}
