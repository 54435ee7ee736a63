/*
 * Turns three key/value arguments into a Map through EntryMapFactory.
 */
package com.yospace.admanagement;

import java.util.AbstractMap;
import java.util.Map;

public abstract class PairMap3Alt
{
    public static Map of(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3)
    {
        // Each kN and vN pair becomes one SimpleEntry, placed in the array in argument order.
        return EntryMapFactory.ofEntries(new Map.Entry[] {
                new AbstractMap.SimpleEntry(k1, v1),
                new AbstractMap.SimpleEntry(k2, v2),
                new AbstractMap.SimpleEntry(k3, v3)
        });
    }
}
