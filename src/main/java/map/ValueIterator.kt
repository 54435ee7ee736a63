/*
 * Yields the map's values in cursor order, using only the value from each next() result.
 */
package map

internal class ValueIterator<K,V>(map: ImmutableHashMap<K, V>) : Iterator<V> {
    private val state = MapCursor(map.firstKey, map.hashMap)

    override fun hasNext(): Boolean {
        return state.hasNext()
    }

    override fun next(): V {
        return state.next().value
    }
}
