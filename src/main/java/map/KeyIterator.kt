/*
 * Yields the map's keys by reading the cursor's nextKey and then calling next(), whose result is
 * dropped.
 */
package map

internal class KeyIterator<K,V>(map: ImmutableHashMap<K, V>) : Iterator<K> {
    private val state = MapCursor(map.firstKey, map.hashMap)

    override fun hasNext(): Boolean {
        return state.hasNext()
    }

    override fun next(): K {
        val key: K = state.nextKey
        state.next()
        return key
    }
}
