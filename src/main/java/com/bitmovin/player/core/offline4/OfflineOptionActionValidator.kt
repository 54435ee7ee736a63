package com.bitmovin.player.core.offline4

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal object OfflineOptionActionValidator {

    /**
     * Download is allowed for an option that is not on the device (or whose download failed);
     * Delete for one that is on the device or on its way there. Anything else throws.
     */
    @Throws(IllegalOperationException::class)
    fun validate(state: OfflineOptionEntryState, action: OfflineOptionEntryAction) {
        val allowed = when (action) {
            OfflineOptionEntryAction.Download ->
                state == OfflineOptionEntryState.NotDownloaded || state == OfflineOptionEntryState.Failed
            OfflineOptionEntryAction.Delete ->
                state != OfflineOptionEntryState.NotDownloaded && state != OfflineOptionEntryState.Deleting
        }
        if (!allowed) {
            throw IllegalOperationException("$action is not allowed for an option in state $state")
        }
    }
}
