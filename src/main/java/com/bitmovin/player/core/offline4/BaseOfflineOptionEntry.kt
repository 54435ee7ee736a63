/*
 * Holds the fields shared by each offline track option and guards its one mutable value. A new
 * non-null action is checked against the fixed state before it is stored.
 */
package com.bitmovin.player.core.offline4

import androidx.media3.common.StreamKey
import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

internal abstract class BaseOfflineOptionEntry(
    override val id: String?,
    override val bitrate: Int,
    override val mimeType: String?,
    override val codecs: String?,
    override val language: String?,
    override val streamKey: StreamKey,
    override val state: OfflineOptionEntryState,
) : InternalOfflineOptionEntry {

    override var action: OfflineOptionEntryAction? = null
        @Throws(IllegalOperationException::class)
        set(value) {
            // Setting null skips validation, so an action can always be cleared; if validate
            // throws, the assignment below is not reached and the old action stays.
            value?.let {
                OfflineOptionActionValidator.validate(state, it)
            }
            field = value
        }
}
