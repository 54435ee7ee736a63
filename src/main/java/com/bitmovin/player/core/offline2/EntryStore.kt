package com.bitmovin.player.core.offline2

import androidx.media3.common.StreamKey
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.concurrent.ConcurrentHashMap

private fun cacheKeyOf(key: StreamKey): Any = getStreamKeyId(key)

internal open class EntryStore {
    private val entries = ConcurrentHashMap<Any, OfflineOptionEntryState>()

    operator fun get(key: StreamKey): OfflineOptionEntryState =
        cacheKeyOf(key).let { entries[it] } ?: OfflineOptionEntryState.NotDownloaded

    operator fun set(key: StreamKey, value: OfflineOptionEntryState) {
        // NotDownloaded is what get returns for a missing key, so it is stored as absence.
        // The map holds only other states.
        if (value == OfflineOptionEntryState.NotDownloaded) {
            entries.remove(cacheKeyOf(key))
        } else {
            entries[cacheKeyOf(key)] = value
        }
    }

    open fun clear() {
        entries.clear()
    }
}
