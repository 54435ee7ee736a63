package com.yospace.admanagement;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Helper class for map utilities mainly used by {@link AdConstants}.
 */
@SuppressWarnings("SpellCheckingInspection")
public abstract class MapUtils
{
    /**
     * Returns a new map containing five key-value pairs.
     * Entries are generated as SimpleEntry.
     *
     * @param k1p1 the first key in the map.
     * @param v1p1 the first value in the map.
     * @param k2p2 the second key in the map.
     * @param v2p2 the second value in the map.
     * @param k3p3 the third key in the map.
     * @param v3p3 the third value in the map.
     * @param k4p4 the fourth key in the map.
     * @param v4p4 the fourth value in the map.
     * @param k5p5 the fifth key in the map.
     * @param v5p5 the fifth value in the map.
     * @return a new map containing five key-value pairs.
     */
    public static Map mapOf(Object k1p1,
                            Object v1p1,
                            Object k2p2,
                            Object v2p2,
                            Object k3p3,
                            Object v3p3,
                            Object k4p4,
                            Object v4p4,
                            Object k5p5,
                            Object v5p5) {
        // Arguments alternate key, value, and entries are passed in argument order. Exactly five
        // pairs are required.
        return EntryMapFactory.fromEntries(
          new Map.Entry[]{
            new AbstractMap.SimpleEntry(k1p1, v1p1),
            new AbstractMap.SimpleEntry(k2p2, v2p2),
            new AbstractMap.SimpleEntry(k3p3, v3p3),
            new AbstractMap.SimpleEntry(k4p4, v4p4),
            new AbstractMap.SimpleEntry(k5p5, v5p5)});
    }
}
