/*
 * Presents the map's values as a collection view backed by the map; size is the entry count, so
 * equal values under different keys each count.
 */
package map

import immutable.ImmutableCollection

internal class ValueSet<K, V>(private val map: ImmutableHashMap<K, V>) : AbstractCollection<V>(), ImmutableCollection<V> {
    override fun contains(element: V) = map.containsValue(element)
    override val size: Int get() = map.size
    override fun iterator(): Iterator<V> = ValueIterator(map)
}
