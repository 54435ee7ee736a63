/*
 * Turns a Cast MediaQueue into a queue whose items can be awaited from coroutines. It registers as
 * the queue's callback when built and passes every updated index through an unbuffered channel.
 * awaitItemAtIndex returns a loaded item at once, or suspends until that index arrives. Queue
 * access runs on the main dispatcher, and release unregisters the callback and ends any waiting.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.util.ScopeProvider
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal class MediaQueueWrapper(
    private val mediaQueue: MediaQueue,
    private val scopeProvider: ScopeProvider,
) : MediaQueue.Callback(), CastSourceQueue {

    private val scope = scopeProvider.createMainScope("MediaQueueWrapper")
    /**
     * With no buffer, each send suspends until an awaiting caller receives it, so the launched
     * sender waits while nobody asks for an item.
     */
    private val itemsChannel = Channel<Int>(Channel.RENDEZVOUS)

    init {
        mediaQueue.registerCallback(this)
    }

    override fun close() {
        release()
    }

    override fun itemsUpdatedAtIndexes(indexes: IntArray) {
        scope.launch {
            indexes.forEach {
                itemsChannel.send(it)
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaQueue.itemCount
    }

    fun release() {
        mediaQueue.unregisterCallback(this)
        // Closing makes any receive suspended in awaitItemAtIndex throw instead of waiting
        // forever.
        itemsChannel.close()
        scope.cancel()
    }

    override suspend fun awaitItemAtIndex(index: Int): MediaQueueItem? {
        return withContext(scopeProvider.dispatchers.main) {
            val queueItem = mediaQueue.getItemAtIndex(index)
            if (queueItem != null) {
                return@withContext queueItem
            }

            if (index < 0 || index >= mediaQueue.itemCount) {
                return@withContext null
            }

            // The item is not loaded yet, wait until the queue reports an update for this index
            var receivedIndex = itemsChannel.receive()
            while (receivedIndex != index) {
                // Hand an index meant for another waiting caller on to it
                itemsChannel.trySend(receivedIndex)
                yield()
                receivedIndex = itemsChannel.receive()
            }

            return@withContext mediaQueue.getItemAtIndex(index)
        }
    }

    override fun itemsInsertedInRange(insertIndex: Int, insertCount: Int) {}

    override fun itemsReloaded() {}

    override fun itemsRemovedAtIndexes(indexes: IntArray) {}

    override fun mediaQueueChanged() {}

    override fun mediaQueueWillChange() {}
}
