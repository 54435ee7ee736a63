/*
 * Walks an ImmutableHashMap from its firstKey with a MapCursor, and pairs each cursor key with the
 * value that next() returns to build a MapEntry.
 */
package map

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.MapEntry

internal class EntryIterator<K,V>(map: ImmutableHashMap<K, V>) : Iterator<Map.Entry<K,V>> {
    private val state = MapCursor(map.firstKey, map.hashMap)

    override fun hasNext(): Boolean {
        return state.hasNext()
    }

    override fun next(): Map.Entry<K, V> {
        // The key is read before next() is called, because only the value is taken from next()'s
        // result.
        val key = state.nextKey
        val value = state.next().value
        return MapEntry(key, value)
    }
}
