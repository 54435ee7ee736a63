/*
 * Presents an ImmutableHashMap's keys as a read-only set view, where lookups, size and iteration
 * all go to the map.
 */
package map

import immutable.ImmutableSet

internal class KeySet<K,V>(private val map: ImmutableHashMap<K, V>) : AbstractSet<K>(),
    ImmutableSet<K> {
    override fun contains(element: K) = map.containsKey(element)
    override val size: Int get() = map.size
    override fun iterator(): Iterator<K> = KeyIterator(map)
}
