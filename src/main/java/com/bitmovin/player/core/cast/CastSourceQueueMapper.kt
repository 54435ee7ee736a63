/*
 * Keeps a map from each player source to the id of the Cast media queue item at the same position,
 * and rebuilds it whenever the Cast queue reports a change. A coroutine started at construction
 * watches the connection state in the store. On connect it clears the map, registers this object
 * as the queue callback and rebuilds; on disconnect it unregisters. Every assignment of the map
 * fires onChangeCallback, so listeners hear about clears as well as rebuilds.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.state2.ConnectionState
import com.bitmovin.player.core.store.PlayerStore2
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

internal class CastSourceQueueMapper(
    private val castContext: CastContext,
    private val sourceProvider: SourceProvider,
    private val store: PlayerStore2,
    scopeProvider: ScopeProvider,
) : MediaQueue.Callback(), CastSourceMapping {

    override var onChangeCallback: (() -> Unit)? = null

    /**
     * True only when the map is non-empty and has one entry per current source; for example, 3
     * sources against an empty map gives false.
     */
    override val isSynced: Boolean
        get() = sourceCastIdMapping.isNotEmpty() && sourceCastIdMapping.size == sourceProvider.getSources().size

    /**
     * Reverse lookup scans the entries for the first one holding this id and returns null when
     * none matches.
     */
    override fun getSourceForItemId(itemId: Int): SourceItem? = sourceCastIdMapping.entries
        .find { it.value == itemId }?.key as SourceItem?

    override fun getItemIdForSource(source: Source): Int? = sourceCastIdMapping[source]

    /**
     * The observer fires on every assignment, even when the new map equals the old one.
     */
    private var sourceCastIdMapping by Delegates.observable(mapOf<Source, Int>()) { _, _, _ ->
        onChangeCallback?.invoke()
    }

    private val scope = scopeProvider.createMainScope()

    init {
        scope.launch {
            store.state.castState._connectionState.collect {
                when (it) {
                    ConnectionState.Connected -> {
                        // Clearing first drops ids from an earlier session; if no media queue is
                        // available, updateMapping returns early and the map stays empty.
                        sourceCastIdMapping = mapOf()
                        registerCallback()
                        updateMapping()
                    }
                    ConnectionState.Disconnected -> unregisterCallback()
                    else -> Unit
                }
            }
        }
    }

    override fun destroy() {
        unregisterCallback()
        sourceCastIdMapping = mapOf()
        // Cancelling the scope stops the connection-state collector, so no later Connected state
        // re-registers the callback.
        scope.cancel()
    }

    /**
     * Every queue callback rebuilds the whole mapping and ignores the indexes it is given.
     */
    override fun itemsInsertedInRange(insertIndex: Int, insertedItemCount: Int) = updateMapping()

    override fun itemsRemovedAtIndexes(indexes: IntArray) = updateMapping()

    override fun itemsUpdatedAtIndexes(indexes: IntArray) = updateMapping()

    override fun mediaQueueChanged() = updateMapping()

    // Maps sources to queue item ids by position; a length mismatch clears the mapping
    private fun updateMapping() {
        val mediaQueue = castContext.getMediaQueue() ?: return
        val sources = sourceProvider.getSources()
        // Sources [A, B] with queue ids [7, 9] give {A=7, B=9}; three ids against two sources
        // clear the map instead.
        val queueItemIds = mediaQueue.itemIds.toTypedArray()
        if (queueItemIds.size != sources.size) {
            sourceCastIdMapping = mapOf()
            return
        } else {
            sourceCastIdMapping = sources.zip(queueItemIds).toMap()
        }
    }

    private fun registerCallback() {
        val mediaQueue = castContext.getMediaQueue() ?: return
        // Unregistering first keeps repeated Connected states from stacking registrations of this
        // object.
        mediaQueue.unregisterCallback(this)
        mediaQueue.registerCallback(this)
    }

    private fun unregisterCallback() {
        castContext.getMediaQueue()?.unregisterCallback(this)
    }
}
